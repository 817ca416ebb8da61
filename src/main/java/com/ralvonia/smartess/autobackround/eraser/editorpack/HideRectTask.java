/*
 * Runnable that hides the magnifier's border and removes any queued posts of the shared hideTask.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

final class HideRectTask
  implements Runnable
{
  @Override
  public final void run()
  {
    ImageZoomController.magnifier.sethideRect(true);
    ImageZoomController.handler.removeCallbacks(ImageZoomController.hideTask);
  }
}
