package com.syledor.tapatalkpro.util;

/**
 * Where a card list keeps space around its cards.
 */
public enum CardPositionStatus
{
	no_margin,
	margin_top,
	margin_bottom,
	margin_top_bottom
}
