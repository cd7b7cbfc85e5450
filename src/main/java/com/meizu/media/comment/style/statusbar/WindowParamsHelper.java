package com.meizu.media.comment.style.statusbar;

public class WindowParamsHelper {
}
