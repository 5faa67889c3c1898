/*
 * Forwards each Aria download-task event to the matching handler on an uploadActivity, so the
 * activity gets start, running, stop, fail, cancel and complete callbacks. setListener must bind
 * the target before any event arrives.
 */
package com.zalmenia.bwprint.activity;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class uploadActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask>
{
  private uploadActivity obj;
  
  public void onTaskStop(DownloadTask task) { this.obj.taskStop(task); }
  
  /**
   * The exception is dropped; taskFail only receives the task.
   */
  public void onTaskFail(DownloadTask task, Exception e) {
    this.obj.taskFail(task);
  }
  
  public void onTaskRunning(DownloadTask task) { this.obj.running(task); }
  
  public void onTaskComplete(DownloadTask task)
  {
    this.obj.taskComplete(task);
  }
  
  public void onTaskStart(DownloadTask task)
  {
    this.obj.taskStart(task);
  }
  
  public void onTaskCancel(DownloadTask task) { this.obj.taskCancel(task); }
  
  public void setListener(Object listener)
  {
    this.obj = ((uploadActivity)listener);
  }
}
