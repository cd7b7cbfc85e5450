// Stand-in for the QQ open SDK (com.tencent.tauth, QQ sign-in; not served): the sign-in result listener.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
