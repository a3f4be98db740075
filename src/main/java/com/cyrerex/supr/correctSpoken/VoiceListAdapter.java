/*
 * Binds a list of VoiceModel rows to item views whose download or play button follows each model's
 * integer status. Tapping a status 0 row starts an Http download. That download is registered in
 * SpokenDetailActivityTest.downloadList under the file path, and the HttpCallBack from getCallBack
 * stores byte counts and status on the model, repaints the on-screen row found by getPositionView,
 * and drops the entry when the download ends. Tapping a status 1 row plays the local file through
 * the VoicePlayer singleton, moving it to status 2 and back, and isPlaying mirrors that. Because
 * status lives on the models, setBtnStatus can rebuild any recycled row from them.
 */
package com.cyrerex.supr.correctSpoken;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.http.Http;
import com.cyrerex.supr.http.HttpCallBack;
import com.cyrerex.supr.pic.download.util.FileUtil;
import com.cyrerex.supr.pojo.VoiceModel;
import com.cyrerex.supr.utils.TimeUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.VoicePlayer;

import java.io.File;
import java.util.List;

public class VoiceListAdapter extends BaseAdapter {
    Context ctx;
    List<VoiceModel> data;
    /**
     * Set true by the VoicePlayer start callback and false by the end callback or a stop tap; read
     * through isPlaying().
     */
    boolean isPlaying = false;
    /**
     * When true, getView shows the creation time and the model's duration; otherwise the length
     * label comes from the file name.
     */
    boolean isShowTime = false;
    /**
     * Only the three-argument constructor sets this. Without it, getPositionView always returns
     * null and notifyOwn refreshes unconditionally.
     */
    ListView listView;

    public VoiceListAdapter(Context ctx, List<VoiceModel> data) {
        this.ctx = ctx;
        this.data = data;
        initData();
    }

    public VoiceListAdapter(Context ctx, List<VoiceModel> data, ListView listView) {
        this.ctx = ctx;
        this.data = data;
        this.listView = listView;
        initData();
    }

    public void setShowMiddleTime(boolean isShowMiddleTime) {
        isShowTime = isShowMiddleTime;
    }

    /**
     * Moves models whose file already exists locally from status 0 to 1, so they show the play
     * button at once. Other statuses are kept, so a model in status 4 still shows as downloading.
     */
    private void initData() {
        for (VoiceModel model : data) {
            if (FileUtil.isVoiceExit(model.getFilePath())) {
                if (model.getStatus() == 0) {
                    model.setStatus(1);
                }
            }
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the VoiceModel at it.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Status 0: not downloaded, 1: ready to play, 2: playing, anything else: downloading.
     */
    private void setBtnStatus(VoiceItemHolder holder, VoiceModel model, int positon) {
        // All four widgets are hidden first so a recycled row carries nothing over from the model
        // it showed before; each branch then shows only what its status needs.
        int status = model.getStatus();
        holder.progressBar.setVisibility(View.GONE);
        holder.buttonLayout.setVisibility(View.GONE);
        holder.dowloadText.setVisibility(View.GONE);
        holder.btnImage.setVisibility(View.GONE);

        if (status == 0) {
            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.dowloadText.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.btnImage.setVisibility(View.VISIBLE);
            holder.btnImage.setImageResource(R.drawable.spoken_play);
        } else if (status == 2) {
            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.btnImage.setVisibility(View.VISIBLE);
            holder.btnImage.setImageResource(R.drawable.spoken_stop);
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
            // The running download is looked up by file path and given a new callback bound to
            // this holder, so a row rebound mid-download keeps getting progress. The bar resumes
            // from the size and count last stored on the model.
            Http http = SpokenDetailActivityTest.downloadList.get(model.getFilePath());
            if (http != null) {
                holder.progressBar.setMax((int) model.getSize());
                holder.progressBar.setProgress((int) model.getCount());
                http.setDownloadCallBack(getCallBack(model, holder, positon));
                Log.d("voicelog", "setCallback holder:" + holder.toString());
            } else {
                // No registered download: the bar is shown, but no max or progress is set here.
                Log.e("voicelog", "找不到下载进程");
            }
        }

    }

    /**
     * Returns null when no listView was given, or unless this adapter is still the list's adapter
     * and the position is on screen. The child index is relative to the first visible row: first
     * visible 5 and position 7 give child 2.
     */
    private VoiceItemHolder getPositionView(int position) {
        if (listView == null) {
            return null;
        }
        // The adapter is cast to this class, so listView must carry a VoiceListAdapter. A list
        // that has since been given another adapter instance yields null.
        VoiceListAdapter adapter = (VoiceListAdapter) listView.getAdapter();
        if (adapter == this) {
            int firstListItemPosition = listView.getFirstVisiblePosition();
            int lastListItemPosition = listView.getLastVisiblePosition();
            if (position >= firstListItemPosition && position <= lastListItemPosition) {
                // The view's tag must be a VoiceItemHolder, as set in getView; anything else
                // yields null.
                int childIndex = position - firstListItemPosition;
                View itemView = listView.getChildAt(childIndex);
                if(itemView.getTag() instanceof VoiceItemHolder) {
                    VoiceItemHolder holder = (VoiceItemHolder)itemView.getTag();
                    return  holder;
                }else {
                    return  null;
                }
            }else {
                return  null;
            }
        }else {
            return  null;
        }
    }

    /**
     * Refreshes only while this adapter is still attached to listView, or always when no listView
     * was given.
     */
    private void notifyOwn(){
        if (listView == null) {
            notifyDataSetChanged();
            return;
        }
        VoiceListAdapter adapter = (VoiceListAdapter) listView.getAdapter();
        if(adapter == this){
            adapter.notifyDataSetChanged();
        }
    }

    private HttpCallBack getCallBack(final VoiceModel model, final VoiceItemHolder holder, final int position) {
        // The path is captured once so the downloadList entry can be removed on success or on
        // failure.
        final String url = model.getFilePath();
        return new HttpCallBack() {
            @Override
            public void onSuccess(File response) {
                Log.d("voicelog", "on success holder:" + holder.toString());
                // Status 1 makes the next bind show the play button. The whole list is refreshed
                // instead of the captured holder, which may show another row by now.
                model.setStatus(1);
                notifyOwn();
                SpokenDetailActivityTest.downloadList.remove(url);
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                // The callback's total (count) becomes the model's size and its progress (current)
                // becomes the model's count. For example, onLoading(2000, 500) stores size 2000
                // and count 500, and a visible row gets bar max 2000 and progress 500. The row is
                // found again by position because the captured holder may have been recycled.
                model.setCount(current);
                model.setSize(count);

                VoiceItemHolder vh =  getPositionView(position);
                if(vh != null) {
                    vh.progressBar.setMax((int) count);
                    vh.progressBar.setProgress((int) current);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                t.printStackTrace();
                Log.d("voicelog error", "errorNo" + errorNo);
                // The entry is removed in every case. Only a message other than exactly "userStop"
                // (including null or empty) resets the model to status 0 with a toast and a
                // refresh; otherwise the status is left as it was.
                SpokenDetailActivityTest.downloadList.remove(url);
                if (TextUtils.isEmpty(strMsg) || (!TextUtils.isEmpty(strMsg) && !strMsg.equals("userStop"))) {
                    model.setStatus(0);
                    ToastUtil.toast("下载出错");
                    notifyOwn();
                }
            }
        };
    }

    private void dowloadVoice(final VoiceModel model, final VoiceItemHolder holder, final int position) {
        String url = model.getFilePath();

        // An empty path shows a toast and leaves the status unchanged.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toast("下载链接为空");
            return;
        }

        File file = FileUtil.getVoiceFile(url);
        // A non-empty file already at the target path is deleted before the download writes into
        // it.
        if (file.length() > 0) {
            file.delete();
        }

        // Status 4 falls into setBtnStatus's downloading branch. The Http is put in downloadList
        // before the refresh below, so the rebound row finds it and attaches its own callback.
        model.setStatus(4);
        Http http = new Http();
        SpokenDetailActivityTest.downloadList.put(url, http);
        http.download(url, file, getCallBack(model, holder, position));
        Log.d("voicelog", "downlaod holder:" + holder.toString());
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        long time = System.currentTimeMillis();
        final VoiceItemHolder holder;
        // Each row is inflated once and then reused through the holder stored as its tag;
        // getPositionView reads that same tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.voice_item_test, viewGroup, false);
            holder= new VoiceItemHolder();
            holder.voiceLength = (TextView) convertView.findViewById(R.id.voice_length);
            holder.dowloadText = (TextView) convertView.findViewById(R.id.dowload_text);
            holder.btnImage = (ImageView) convertView.findViewById(R.id.voice_img);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.buttonLayout = (RelativeLayout) convertView.findViewById(R.id.button_layout);
            holder.middleTimeText = (TextView) convertView.findViewById(R.id.voice_time);
            convertView.setTag(holder);
        } else {
            holder = (VoiceItemHolder) convertView.getTag();
        }

        final VoiceModel model = data.get(position);
        String pathName = model.getFileName();
        if (isShowTime) {
            holder.middleTimeText.setVisibility(View.VISIBLE);
            holder.middleTimeText.setText(TimeUtils.parseTime2(model.getCreateDate()));
            holder.voiceLength.setText(model.getDuration() + "\"");
        } else {
            holder.middleTimeText.setVisibility(View.GONE);

            // The length label is the file name before its first dot, so "12.amr" gives 12". A
            // name with no dot, or one that starts with a dot, leaves the label's previous text in
            // place.
            if (!TextUtils.isEmpty(pathName)) {
                String[] nameList = pathName.split("\\.");
                if (nameList.length > 1) {
                    if (!TextUtils.isEmpty(nameList[0])) {
                        holder.voiceLength.setText(nameList[0] + "\"");
                    }
                }
            }
        }

        setBtnStatus(holder, model, position);
        // The listener is set again on every bind. It reads model.getStatus() at click time, so it
        // acts on the state at the moment of the tap.
        final int oriPosition = position;
        final VoiceItemHolder clickHolder = holder;
        holder.buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int status = model.getStatus();
                if (status == 0) {
                    dowloadVoice(model, clickHolder, oriPosition);
                } else if (status == 1) {
                    File file = FileUtil.getVoiceFile(model.getFilePath());
                    // A missing or empty local file makes the tap do nothing.
                    if (file == null || file.length() <= 0) {
                        return;
                    } else {
                        VoicePlayer.getInstance().startVoice(file.getAbsolutePath(), new VoicePlayer.VoicePlayerDeal() {
                            @Override
                            public void onVoiceStart() {
                                model.setStatus(2);
                                setBtnStatus(clickHolder, model, oriPosition);
                                isPlaying = true;
                            }

                            @Override
                            public void onVoiceEnd() {
                                model.setStatus(1);
                                // Playback may end after the list has scrolled, so the row is
                                // looked up again by position rather than reusing clickHolder; if
                                // it is off screen, only the model changes.
                                VoiceItemHolder tempHolder = getPositionView(oriPosition);
                                if(tempHolder != null){
                                    setBtnStatus(tempHolder, model, oriPosition);
                                }
                                isPlaying = false;
                            }
                        });
                    }
                } else if (status == 2) {
                    // Stopping does not wait for onVoiceEnd; the model and button are reset to
                    // status 1 at once.
                    VoicePlayer.getInstance().stopVoice();
                    model.setStatus(1);
                    setBtnStatus(clickHolder, model, oriPosition);
                    isPlaying = false;
                } else {
                    Log.e("voicelog", "error status");
                }
            }
        });


        time  = System.currentTimeMillis() - time;
        Log.d("voicelog", "voiceListAdapter time:"+time);
        return convertView;
    }


    /**
     * View references found once per inflated row and kept as the row view's tag.
     */
    class VoiceItemHolder {
        TextView voiceLength;
        TextView dowloadText;
        ProgressBar progressBar;
        ImageView btnImage;
        RelativeLayout buttonLayout;
        TextView middleTimeText;
    }

}
