package com.selnero.doctor.twohundredseventy.adapters;

/**
 * Adapter of chat notifications; the vaccination schedule only keeps a field of this type.
 */
public class ChatNotifyAdapter {
}
