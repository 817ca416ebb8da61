/*
 * Click handler for the editor activity: in edit mode 99 it starts a SaveImageTask, and otherwise
 * it marks a result pending and ends the current edit mode.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.view.View;

final class EditorClickListener
  implements View.OnClickListener
{
  final ImageEditorActivity activity;

  EditorClickListener(ImageEditorActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.activity.editMode == 99)
    {
      new SaveImageTask(this.activity).execute(new Void[0]);
      return;
    }
    this.activity.resultPending = true;
    this.activity.finishEditMode();
  }
}
