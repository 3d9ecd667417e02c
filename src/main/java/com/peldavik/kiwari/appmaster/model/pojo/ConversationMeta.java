package com.peldavik.kiwari.appmaster.model.pojo;

/**
 * The "meta" object of the conversation list. Nothing reads its fields, so none are mapped.
 */
public class ConversationMeta {
}
