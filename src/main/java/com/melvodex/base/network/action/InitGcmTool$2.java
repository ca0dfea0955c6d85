package com.melvodex.base.network.action;
