/*
 * Call screen variant whose saveCallRecord shows the call outcome as a toast instead of storing a
 * chat message. It never calls the parent method, so nothing is saved. Its state-to-text mapping
 * matches CallActivity's, with VERSION_NOT_SAME falling into the cancelled default.
 */
package com.cyrerex.supr.callVideo;

import com.cyrerex.supr.R;
import com.cyrerex.supr.utils.ToastUtil;

public class VideoTempActivity extends CallActivity {


	@Override
	protected void saveCallRecord(int type) {

		String toastStr = "";
		switch (callingState) {
		case NORMAL:
			toastStr = getResources().getString(R.string.call_duration)
					+ callDruationText;
			break;
		case REFUESD:
			toastStr = getResources().getString(R.string.Refused);
			break;
		case BEREFUESD:
			toastStr = getResources().getString(
					R.string.The_other_party_has_refused_to);
			break;
		case UNANSWERED:
			toastStr = getResources().getString(R.string.did_not_answer);
			break;
		case OFFLINE:
			toastStr = getResources().getString(
					R.string.The_other_is_not_online);
			break;
		case NORESPONSE:
			toastStr = getResources().getString(
					R.string.The_other_party_did_not_answer);
			break;
		case BUSY:
			toastStr = getResources()
					.getString(R.string.The_other_is_on_the_phone);
			break;
		case CANCED:
		default:
			toastStr = getResources().getString(R.string.Has_been_cancelled);
			break;
		}

		ToastUtil.toast(toastStr);
	}

}
