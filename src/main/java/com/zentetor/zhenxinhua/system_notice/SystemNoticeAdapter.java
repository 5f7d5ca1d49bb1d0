/*
 * Adapter that binds each system notice to a row with its title, formatted time, avatar and styled
 * content. The content is split so that phrases listed in the item's blue content are shown in
 * blue and can be tapped, while the rest uses the normal text color. A tap maps the phrase to its
 * type, and dispatchAction calls the matching ItemActionListener method. The four list fields are
 * working buffers that are reused and cleared on each buildContent call, so a click handler must
 * work from copies.
 */
package com.zentetor.zhenxinhua.system_notice;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.fansonlib.image.ImageLoader;
import com.example.fansonlib.utils.SpanUtils;
import com.example.fansonlib.utils.TimeUtils;
import com.zentetor.zhenxinhua.common_server.bean.SystemNoticeBean;
import com.zentetor.zhenxinhua.module_message.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SystemNoticeAdapter extends BaseQuickAdapter<SystemNoticeBean.DataBean.ListBean, BaseViewHolder> {

    private ItemActionListener listener;
    private List<String> typeList;
    private List<String> contentList;
    private List<String> segmentList;
    private List<Integer> indexList;

    public SystemNoticeAdapter() {
        super(R.layout.message_item_system_notice);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SystemNoticeBean.DataBean.ListBean item) {
        bindItem(helper, item);
    }

    /**
     * The time field is a numeric string of seconds, multiplied by 1000 to get milliseconds; a
     * value that is not numeric makes parseLong throw.
     */
    protected void bindItem(@NonNull BaseViewHolder helper, SystemNoticeBean.DataBean.ListBean item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.time, TimeUtils.formatTime(Long.parseLong(item.getTime()) * 1000L))
                .setText(R.id.tv_content, buildContent(item.getContent(), item.getBlue_content()));
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        ImageLoader.getInstance().load(mContext, ivAvatar, item.getImg());
        TextView tvContent = helper.getView(R.id.tv_content);
        // Without LinkMovementMethod, the clickable spans in the content get no taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Records where each blue phrase starts and ends, sorts those offsets, and cuts the content
     * into segments at them. For "Contact support now" with the phrase "support", the offsets are
     * 8 and 15, giving "Contact ", "support" and " now". Each segment that equals a blue phrase is
     * styled blue and clickable, and every other segment uses the normal color.
     */
    private SpannableStringBuilder buildContent(String content, List<SystemNoticeBean.DataBean.ListBean.BlueContentBean> blueContent) {
        SpanUtils.Builder builder = SpanUtils.create("");
        // With no blue phrases, the whole content is one normal-colored span; a null content falls
        // through to the splitting path instead.
        if ((blueContent == null || blueContent.size() == 0) && content != null) {
            // 没有blueContent
            return builder.append(content).appendColor(mContext.getResources().getColor(R.color.font_3)).build();
        }

        typeList = getTypeList();
        contentList = getContentList();
        segmentList = getSegmentList();
        indexList = getIndexList();

        // Null entries and empty phrases are skipped, and contentList and typeList stay parallel
        // by index.
        for (SystemNoticeBean.DataBean.ListBean.BlueContentBean bean : blueContent) {
            if (bean != null && !TextUtils.isEmpty(bean.getContent())) {
                contentList.add(bean.getContent());
                typeList.add(bean.getType());
            }
        }
        if (content != null) {
            for (String result : contentList) {
                // Only the first and last occurrences are marked, so a phrase that appears three
                // times has its middle occurrence left unstyled.
                int firstIndex = content.indexOf(result);
                int lastIndex = content.lastIndexOf(result);
                if (firstIndex == -1) {
                    // 该内容不在文本中
                    continue;
                }
                indexList.add(firstIndex);
                indexList.add(firstIndex + result.length());
                if (firstIndex != lastIndex) {
                    // 该内容出现了两次
                    indexList.add(lastIndex);
                    indexList.add(lastIndex + result.length());
                }
            }
            // 将文本拆分成多个片段（下标按在文本中的先后排序）
            Collections.sort(indexList);
            if (indexList.isEmpty()) {
                segmentList.add(content);
            }
            // Offsets come in start/end pairs, so there are at least two; the last one also adds
            // the tail after the final cut.
            for (int i = 0; i < indexList.size(); i++) {
                if (i == 0) {
                    segmentList.add(content.substring(0, indexList.get(i)));
                    // 判断是否是最后一个下标
                } else if (i == indexList.size() - 1) {
                    // 是最后一个就要判断后面剩下的内容是否需要专项处理
                    segmentList.add(content.substring(indexList.get(i - 1), indexList.get(i)));
                    segmentList.add(content.substring(indexList.get(i)));
                } else {
                    segmentList.add(content.substring(indexList.get(i - 1), indexList.get(i)));
                }
            }
        }

        // 处理每一段的样式
        for (String result : segmentList) {
            // Copies are taken because the shared fields are cleared when the next item binds,
            // while this click handler may run later.
            final List<String> types = new ArrayList<>(typeList);
            final List<String> contents = new ArrayList<>(contentList);
            builder.append(result);
            // Matching is by exact text, so any segment equal to a blue phrase is highlighted,
            // even one that did not come from a marked position.
            if (contentList.contains(result)) {
                // blue_content 的内容
                builder.appendColor(mContext.getResources().getColor(R.color.font_blue))
                        .setClickableSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // 判断点击的哪条类型
                                int indexOfContent = contents.indexOf(result);
                                // Guards against an index that is out of range for the type list.
                                if (types.size() <= indexOfContent) {
                                    return;
                                }
                                if (indexOfContent == -1) {
                                    return;
                                }
                                String type = types.get(contents.indexOf(result));
                                dispatchAction(type);
                            }
                        });
            } else {
                // 非 blue_content 的内容
                builder.appendColor(mContext.getResources().getColor(R.color.font_3));
            }
        }
        return builder.build();
    }

    /**
     * Does nothing when no listener is set; a type with no matching case is ignored.
     */
    private void dispatchAction(String type) {
        if (listener == null) {
            return;
        }
        switch (type) {
            case "ccs":
                // 联系客服
                listener.onCcsClick();
                break;
            case "appeal":
                // 封号申诉
                listener.onAppealClick();
                break;
            case "self_discipline":
                // 自律公约
                listener.onSelfDisciplineClick();
                break;
            default:
        }
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public interface ItemActionListener {

        void onCcsClick();

        void onAppealClick();

        void onSelfDisciplineClick();
    }

    /**
     * Each getter creates its list the first time and clears it afterwards, so each buildContent
     * call starts from empty buffers.
     */
    private List<String> getTypeList() {
        if (typeList == null) {
            typeList = new ArrayList<>();
        } else {
            typeList.clear();
        }
        return typeList;
    }

    private List<String> getContentList() {
        if (contentList == null) {
            contentList = new ArrayList<>();
        } else {
            contentList.clear();
        }
        return contentList;
    }

    private List<String> getSegmentList() {
        if (segmentList == null) {
            segmentList = new ArrayList<>();
        } else {
            segmentList.clear();
        }
        return segmentList;
    }

    private List<Integer> getIndexList() {
        if (indexList == null) {
            indexList = new ArrayList<>();
        } else {
            indexList.clear();
        }
        return indexList;
    }
}
