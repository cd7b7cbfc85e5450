/*
 * Builds a host dialog from a title, a message and one button; WebHandlerProxy passes it on
 * through DownloadDialogProxy.
 */
package com.meizu.advertise.api;

import android.app.Dialog;
import android.content.DialogInterface;

public interface DialogFactory {

  Dialog createDialog(String title, String message, String button, DialogInterface.OnClickListener onButtonClickListener);

}
