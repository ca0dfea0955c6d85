package com.syledor.tapatalkpro.util;

import java.io.Serializable;

/**
 * The criteria of a forum search: words, in titles only or not, posts or topics, started by or
 * written by a user, within a thread or a subforum.
 */
public class AdvancesearchContrast implements Serializable
{
	public String KEYWORD = "";
	public boolean TITLEONLY;
	public boolean SHOWPOSTS;
	public boolean STARTBY;
	public String USERNAME;
	public String USERID;
	public String THREADID;
	public String FORUMID;
}
