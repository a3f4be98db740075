/*
 * Lists recorded voice clips with their length, a play/pause toggle and a delete button, and
 * drives the shared VoicePlayer singleton. Play state lives in the isPlaying flag on each
 * VoiceData, which getView reads to pick the icon, and in the adapter's isPlaying and playingIndex
 * fields. Starting a clip clears every item's flag in onVoiceStart before marking the new one, so
 * at most one row shows the stop icon. Stopping, finishing or deleting a playing clip resets the
 * fields to false and -1. Deletion asks for confirmation first and then shifts playingIndex.
 */
package com.cyrerex.supr.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.VoiceData;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.VoicePlayer;

import java.util.List;

public class MyVoiceAdapter extends BaseAdapter {

    private List<VoiceData> mVoiceList;
    private LayoutInflater inflater;
    /**
     * Becomes true in onVoiceStart and false on stop, end or delete of the playing clip. While it
     * is true, playingIndex points at the playing item.
     */
    private boolean isPlaying;
    private Activity mActivity;

    /**
     * -1 when no clip is playing.
     */
    private int playingIndex;

    public MyVoiceAdapter(List<VoiceData> voiceList, Activity activity) {
        this.mVoiceList = voiceList;
        this.mActivity = activity;
        inflater = LayoutInflater.from(this.mActivity);
        playingIndex = -1;
    }

    /**
     * Only clears the playing item's flag and redraws. It does not call VoicePlayer, and it leaves
     * isPlaying and playingIndex as they are.
     */
    public void stopPlayingUI() {
        if (isPlaying) {
            mVoiceList.get(playingIndex).setPlaying(false);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mVoiceList.size();
    }

    @Override
    public VoiceData getItem(int position) {
        return mVoiceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.my_voice_item, null);
            holder = new ViewHolder();
            holder.mVoiceLengthTV = (TextView) view
                    .findViewById(R.id.voice_length_tv);
            holder.mVoiceDelTV = (TextView) view
                    .findViewById(R.id.voice_del_tv);
            holder.mPlayPauseIV = (ImageView) view
                    .findViewById(R.id.play_pause_iv);
            holder.mPlayPauseRL = (RelativeLayout) view
                    .findViewById(R.id.play_pause_rl);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The icon is chosen from the item's own flag on each bind, so notifyDataSetChanged is how
        // each flag change reaches the screen.
        if (getItem(pos).isPlaying()) {
            // 播放中
            holder.mPlayPauseIV.setImageResource(R.drawable.spoken_stop);
        } else {
            // 未播放
            holder.mPlayPauseIV.setImageResource(R.drawable.spoken_play);
        }
        int time = mVoiceList.get(pos).getTime();
        holder.mVoiceLengthTV.setText(time + "");

        holder.mVoiceDelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A playing clip is stopped before the dialog opens, so it stays stopped even if
                // the user then cancels the delete.
                if (getItem(pos).isPlaying()) {
                    VoicePlayer.getInstance().stopVoice();
                    getItem(pos).setPlaying(false);
                    MyVoiceAdapter.this.notifyDataSetChanged();
                    isPlaying = false;
                    playingIndex = -1;
                }
                PublicPopupDialog.showInformation(mActivity, "提示", "确认删除该条语音?", new PublicPopupDialog.ClickItemCallback() {
                    @Override
                    public void OnItemClick(int what, Object obj) {
                        // Only what == 1 removes the item. pos is the position captured when this
                        // row was last bound; notifyDataSetChanged rebinds the rows so that later
                        // clicks capture the updated positions.
                        if (what == 1) {
                            mVoiceList.remove(pos);
                            // Keeps playingIndex on the same clip when an earlier item is removed;
                            // for example, playing 3 and deleting 1 gives 2.
                            if (playingIndex > pos) {
                                playingIndex--;
                            }
                            MyVoiceAdapter.this.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        holder.mPlayPauseRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItem(pos).isPlaying()) {
                    // 正在播放就停止播放
                    VoicePlayer.getInstance().stopVoice();
                    getItem(pos).setPlaying(false);
                    MyVoiceAdapter.this.notifyDataSetChanged();
                    isPlaying = false;
                    playingIndex = -1;
                } else {
                    final VoiceData voice = getItem(pos);
                    // The UI changes only once the player reports onVoiceStart, not when playback
                    // is requested.
                    VoicePlayer.getInstance().startVoice(
                            mVoiceList.get(pos).getLocalPath(),
                            new VoicePlayer.VoicePlayerDeal() {
                                @Override
                                public void onVoiceStart() {
                                    // Clears any other clip's flag first, which covers starting a
                                    // new clip while another is still marked as playing.
                                    setAllNotPlaying();
                                    getItem(pos).setPlaying(true);
                                    MyVoiceAdapter.this.notifyDataSetChanged();
                                    isPlaying = true;
                                    playingIndex = pos;

                                }

                                @Override
                                public void onVoiceEnd() {
                                    // Uses the VoiceData captured before playback rather than pos,
                                    // so the flag of the started clip is cleared even if the list
                                    // has shifted since.
                                    voice.setPlaying(false);
                                    MyVoiceAdapter.this.notifyDataSetChanged();
                                    isPlaying = false;
                                    playingIndex = -1;
                                }
                            });
                }
            }
        });

        return view;
    }

    /**
     * Resets the flag on every item; it is called only from onVoiceStart.
     */
    private void setAllNotPlaying() {
        for (int i = 0; i < mVoiceList.size(); i++) {
            mVoiceList.get(i).setPlaying(false);
        }

    }

    /**
     * Holds the four child views, all looked up when the row is first inflated in getView.
     */
    class ViewHolder {
        TextView mVoiceLengthTV;
        TextView mVoiceDelTV;
        ImageView mPlayPauseIV;
        RelativeLayout mPlayPauseRL;
    }

}
