/*
 * Single shared entry point for the retry queue. The first init creates the database, starts
 * HttpImpl and hands it every model persisted earlier, so saved requests are queued again after a
 * restart. push queues new models, optionally saving them first, and deleteTask drops a saved row
 * by its id. The two listeners are only held here for other code to read.
 */
package com.evdelix.net_retry;

import android.content.Context;

import com.evdelix.net_retry.callback.IRetryBeforeListener;
import com.evdelix.net_retry.callback.IRetryListener;
import com.evdelix.net_retry.http.HttpImpl;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class EvdelixRetryManager {
  private static EvdelixRetryManager INSTANCE;
  private static final ReentrantLock mLock = new ReentrantLock();
  private EvdelixRetryDb mEvdelixRetryDb;
  private IRetryBeforeListener mRetryBeforeListener;
  private IRetryListener mRetryListener;

  /**
   * The lock makes lazy creation atomic, so concurrent first callers all receive the same
   * instance.
   */
  public static EvdelixRetryManager getInstance() {
    try {
      mLock.lock();
      if (INSTANCE == null) {
        INSTANCE = new EvdelixRetryManager();
      }
    } catch (Throwable e) {
      mLock.unlock();
      return INSTANCE;
    }
    mLock.unlock();
    return INSTANCE;
  }

  private EvdelixRetryManager() {
  }

  public void init(Context context) {
    init(context, null);
  }

  /**
   * The listener is replaced on every call, but the database is created and stored models reloaded
   * only on the first call, so repeated init does not queue saved requests twice.
   */
  public void init(Context context, IRetryBeforeListener retryBeforeListener) {
    mRetryBeforeListener = retryBeforeListener;
    if (mEvdelixRetryDb == null) {
      mEvdelixRetryDb = new EvdelixRetryDb(context);
      start();
    }
  }

  private void start() {
    // HttpImpl is started before the saved models are handed to it.
    HttpImpl.start();
    List<EvdelixRetryModel> list = mEvdelixRetryDb.getAll();
    for (EvdelixRetryModel model : list) {
      HttpImpl.addRetryModel(model);
    }
  }

  /**
   * 删除重试任务
   */
  public void deleteTask(long id) {
    // The id is the dbId that EvdelixRetryDb.add set when the model was pushed with saveDb true.
    mEvdelixRetryDb.delete(id);
  }


  public void setRetryBeforeListener(IRetryBeforeListener retryBeforeListener) {
    mRetryBeforeListener = retryBeforeListener;
  }

  public IRetryBeforeListener getRetryBeforeListener() {
    return mRetryBeforeListener;
  }

  public IRetryListener getRetryListener() {
    return mRetryListener;
  }

  public void setRetryListener(IRetryListener retryListener) {
    mRetryListener = retryListener;
  }

  /**
   * 推送消息 加入队列，不保存到数据库
   */
  public void push(EvdelixRetryModel evdelixModel) {
    push(evdelixModel, false);
  }

  /**
   * 推送消息 根据参数来确定是否保存到数据库
   */
  public void push(EvdelixRetryModel evdelixRetryModel, boolean saveDb) {
    // Throws if init has not run, since both saving and queueing depend on it.
    checkNull();
    // A model flagged destroyed is dropped without being saved or queued.
    if (evdelixRetryModel.isDestroy()) return;
    if (saveDb) {
      // Saving first sets the model's dbId before HttpImpl receives it.
      mEvdelixRetryDb.add(evdelixRetryModel);
    }
    HttpImpl.addRetryModel(evdelixRetryModel);
  }

  private void checkNull() {
    if (mEvdelixRetryDb == null) {
      throw new NullPointerException("未调用init");
    }
  }
}
