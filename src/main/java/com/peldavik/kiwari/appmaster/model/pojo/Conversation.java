/*
 * Pairs one ConversationMeta with its chat rooms, and both can be set through the constructor or
 * the setters.
 */
package com.peldavik.kiwari.appmaster.model.pojo;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private ConversationMeta conversationMeta;
    /**
     * The empty list applies only to the no-arg constructor; the other constructor and the setter
     * store whatever list they are given, including null.
     */
    private List<Chatroom> chatroomList = new ArrayList<>();

    public Conversation(ConversationMeta conversationMeta, List<Chatroom> chatroomList) {
        this.conversationMeta = conversationMeta;
        this.chatroomList = chatroomList;
    }

    public Conversation() {
    }

    public ConversationMeta getConversationMeta() {
        return conversationMeta;
    }

    public void setConversationMeta(ConversationMeta conversationMeta) {
        this.conversationMeta = conversationMeta;
    }

    public List<Chatroom> getChatroomList() {
        return chatroomList;
    }

    public void setChatroomList(List<Chatroom> chatroomList) {
        this.chatroomList = chatroomList;
    }
}
