package com.torlavex.module.college.core.data.entity;

/**
 * A member of a live room (user-list). No caller reads a field yet.
 */
public class ChatRoomMemberBean {
}
