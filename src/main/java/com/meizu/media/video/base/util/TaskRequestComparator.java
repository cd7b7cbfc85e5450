/*
 * Orders TaskRequest items. Requests of action type 1 come first. Two type-0 requests with the
 * same aid are ordered by their numeric `sort` field. Every other pair falls back to comparing a
 * title chosen per action type through StorageUtils.compare. The single shared instance is created
 * lazily without locking, and it fixes the collator strength and the `chinese` flag from the
 * default locale at creation time.
 */
package com.meizu.media.video.base.util;

import com.meizu.media.utilslibrary.StringUtils;
import com.meizu.media.video.base.cache2.TaskRequest;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class TaskRequestComparator implements Comparator {
	private static TaskRequestComparator instance = null;
	private Collator collator = Collator.getInstance();
	 boolean chinese;

	private TaskRequestComparator(){
		  if (collator != null) {	            
	            // PRIMARY strength makes the collator treat letters that differ only in accent or
	            // case as equal.
	            collator.setStrength(Collator.PRIMARY);
	        }
	        String language = Locale.getDefault().getLanguage();
	        if ("zh".equals(language)) {
	            chinese = true;	            
	        } else {
	            chinese = false;
	        }
	}
	
	public static TaskRequestComparator getInstance() {
	        if (instance == null) {
	            instance = new TaskRequestComparator();
	        }
	        return instance;
	}

	 /**
	  * Type 0 uses the task title, type 1 the taskInfo title, and type 3 the first non-empty title
	  * in `taskList`. Any other type, or a missing object, gives null.
	  */
	 private String getSortKey(TaskRequest request) {
		 String key = null;
		 switch(request.actionType) {			 			
			case 0:
				if (request.task != null) key = request.task.title;
				break;
			case 1:
				if (request.taskInfo != null) key = request.taskInfo.title;
				break;
			case 3:
				if (request.taskList != null) {
					int count = request.taskList.size();
					for (int i = 0; i < count; i++) {
						// If every title in the list is empty, the key ends up as the last item's
						// title, which may be empty or null.
						key = request.taskList.get(i).title;
						if (!StringUtils.isEmpty(key)) break;
					}
				}				
				break;
	     }
		 return key;	
	 }	 

	@Override
	public int compare(Object o1, Object o2) {
		return compareItems((TaskRequest)o1, (TaskRequest)o2);
	}
	
	public int compareItems(TaskRequest request1, TaskRequest request2) {
		// 类型为1的请求排在其他类型之前
		if (request1.actionType == 1 || request2.actionType == 1) {
			if (request1.actionType != request2.actionType) return request1.actionType == 1 ? -1 : 1;			
		}
		if(request1.actionType == 0 && request2.actionType == request1.actionType) {
			if(request1.task != null && request2.task != null) {
				if(StringUtils.equals(request1.task.aid, request2.task.aid)) {
					if(request1.task.sort != null && request2.task.sort != null) {
						// A non-numeric `sort` string makes `parseInt` throw NumberFormatException
						// out of `compare`.
						int index1 = Integer.parseInt(request1.task.sort);
						int index2 = Integer.parseInt(request2.task.sort);
						// Sorts "3" and "5" give 3 - 5 = -2, so the first request goes before the
						// second.
						if(index1 > 0 && index2 > 0 && index1 != index2) {
							return (index1-index2);
						} else {
							// A positive index goes before a non-positive one. When both are
							// non-positive or equal, the order falls through to the titles.
							if(index1 <= 0 && index2 > 0 || index1 > 0 && index2 <= 0) {
								return index1 > 0 ? -1 : 1;
							}
						}
					}
				}
			}
		}
		String key1 = getSortKey(request1);
		String key2 = getSortKey(request2);
		// The -1 start means a request without a title sorts before one that has a title, while
		// two untitled requests tie at 0.
		int result = -1;
		if (key1 != null && key2 != null) {
			result = StorageUtils.compare(true, key1, key2);
		} else if (key1 == null && key2 == null ) {
			result = 0;
		} else if (key2 == null) result = 1;
		return result;
    }		
}
