package com.evdelix.net_retry.callback;

import com.evdelix.net_retry.EvdelixRetryModel;

/**
 * Called before a retry is sent; marking the model destroyed skips the send.
 */
public interface IRetryBeforeListener {
  void onBefore(EvdelixRetryModel evdelixRetryModel);
}
