package com.peldavik.kiwari.appmaster.ui.messageinfo;

import com.peldavik.kiwari.appmaster.model.pojo.User;

/**
 * One row of the message info list: a member who read or received the message. A null user is
 * the "and n others" row of its section.
 */
public class UserStateViewModel {
  private final User user;
  private final State state;

  public UserStateViewModel(User user, State state) {
    this.user = user;
    this.state = state;
  }

  public User getUser() {
    return user;
  }

  public State getState() {
    return state;
  }

  public enum State {
    READ, DELIVERED
  }
}
