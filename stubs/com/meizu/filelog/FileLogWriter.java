// Stand-in for outside code
package com.meizu.filelog;

public class FileLogWriter {
}
