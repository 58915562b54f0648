/* Stand-in for the Kakao SDK v1's ChatInfo (not the real service): a chat room, a type only. */
package com.kakao.kakaotalk.response.model;

public class ChatInfo {
}
