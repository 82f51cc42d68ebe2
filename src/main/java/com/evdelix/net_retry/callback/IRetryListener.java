/*
 * Callback pair for the outcome of one retry send: the response text on success, or the I/O
 * failure.
 */
package com.evdelix.net_retry.callback;

import com.evdelix.net_retry.EvdelixRetryModel;

import java.io.IOException;

/**
 * Result of a retry send.
 */
public interface IRetryListener {
  void onSuccess(EvdelixRetryModel evdelixRetryModel, String data);

  void onError(EvdelixRetryModel evdelixRetryModel, IOException e);
}
