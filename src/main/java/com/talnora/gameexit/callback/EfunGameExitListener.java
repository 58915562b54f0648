package com.talnora.gameexit.callback;

/**
 * Answer of the game-exit dialog: EXIT when the player leaves, CANCEL when the dialog is closed.
 */
public interface EfunGameExitListener {

  enum EfunGameExitType {
    EXIT, CANCEL
  }

  void onSelect(EfunGameExitType type);
}
