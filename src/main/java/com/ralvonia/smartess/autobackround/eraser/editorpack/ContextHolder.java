/*
 * Holds the Context passed at construction in a package-visible field.
 */
package com.ralvonia.smartess.autobackround.eraser.editorpack;

import android.content.Context;

public final class ContextHolder
{
  Context context;

  public ContextHolder(Context context)
  {
    this.context = context;
  }
}
