/*
 * A post under this tag must carry exactly two arguments: member info and flag.
 */
package com.meizu.media.video.base.event;

import com.meizu.media.video.base.online.ui.bean.MemberVipBean;

/** Receiver of the EventCast tag "OnMemberStateChangedEvent". */
public interface OnMemberStateChangedEvent {
    void onMemberStateChanged(MemberVipBean memberInfo, boolean isMember);
}
