// Stand-in for the JPush push SDK, written for this app; not the real library.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush SDK: told when the alias and tags the device is pushed by were set
 * (code 0).
 */
public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
