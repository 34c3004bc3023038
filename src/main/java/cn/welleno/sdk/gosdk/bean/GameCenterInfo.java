/*
 * Holds the game-center links and counts parsed from the data object of a role-submit reply;
 * fields are set only by jsonToInfo and are read-only afterwards.
 */
package cn.welleno.sdk.gosdk.bean;

import org.json.JSONObject;

/**
 * Game-center data returned with a role submit: links and unread counts for the floating window.
 */
public class GameCenterInfo {
	private String messageUrl;
	private int taskNumber;
	private String taskUrl;
	private int forumNumber;
	private String forumUrl;
	private String helpUrl;

	/** Missing keys become "" / 0. */
	public static GameCenterInfo jsonToInfo(JSONObject data) {
		GameCenterInfo info = new GameCenterInfo();
		// optString and optInt never throw, so a partial object still yields an info, e.g.
		// {"task_number":3} gives taskNumber 3 and every url "".
		info.messageUrl = data.optString("message_url");
		info.taskNumber = data.optInt("task_number");
		info.taskUrl = data.optString("task_url");
		info.forumNumber = data.optInt("forum_number");
		info.forumUrl = data.optString("forum_url");
		info.helpUrl = data.optString("help_url");
		return info;
	}

	public String getMessageUrl() {
		return messageUrl;
	}

	public int getTaskNumber() {
		return taskNumber;
	}

	public String getTaskUrl() {
		return taskUrl;
	}

	public int getForumNumber() {
		return forumNumber;
	}

	public String getForumUrl() {
		return forumUrl;
	}

	public String getHelpUrl() {
		return helpUrl;
	}
}
