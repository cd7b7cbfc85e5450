// Stand-in for outside code
package com.meizu.reflect;

public class ReflectUtils {
}
