/*
 * Bottom-anchored dialog that lists a comic's chapters in a vertical list with a "more" footer and
 * forwards taps to an OnChapterClick listener. onCreated builds the adapter and the footer once.
 * showDialog then sets the current chapter id and the list, loads the footer cover from the first
 * chapter, and shows the dialog. Both click paths check the listener for null, so taps made before
 * setChapterClickListener are ignored.
 */
package com.umeng.analytics.index.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.imageview.ShapeableImageView;
import com.umeng.analytics.R;
import com.umeng.analytics.base.BaseDialog;
import com.umeng.analytics.index.adapter.ChapterAdapter;
import com.umeng.analytics.index.bean.ChaptersBean;
import com.umeng.analytics.utils.ImageLoader;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ChaptersDialog extends BaseDialog {

    private ChapterAdapter adapter;
    private OnChapterClick chapterClickListener;
    private ShapeableImageView imageView;

    public ChaptersDialog(Context context) {
        super(context, R.style.ButtomAnimationDialog);
        setMarginLayout(Gravity.BOTTOM,0);
    }

    @Override
    public int inLayoutId() {
        return R.layout.dialog_chapters;
    }

    @Override
    public void onCreated() {
        RecyclerView recycler = findViewById(R.id.chapter_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ChapterAdapter();
        recycler.setAdapter(adapter);

        // The footer is inflated with a null parent and attached through setFooterView, so it sits
        // after the last chapter and reports taps as more() rather than as an item click.
        View view = View.inflate(getContext(), R.layout.item_chapter_more, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chapterClickListener != null) {
                    chapterClickListener.more();
                }
            }
        });
        // Kept as a field so that showDialog can load a cover into the footer after the adapter is
        // built.
        imageView = view.findViewById(R.id.chapter_cover);
        adapter.setFooterView(view);
    }

    public void setChapterClickListener(OnChapterClick chapterClickListener) {
        this.chapterClickListener = chapterClickListener;
    }

    /**
     * Needs onCreated to have run first, since adapter and imageView are created there. The item
     * listener is replaced on every call and closes over this call's list, so a position indexes
     * the list that was shown: a tap on the third row passes list.get(2) and 2.
     */
    public void showDialog(String chapterId,List<ChaptersBean> list) {
        adapter.setCurrentChapterId(chapterId);
        adapter.setList(list);
        ImageLoader.loadImage(imageView,list.get(0).getChaptercover());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NotNull BaseQuickAdapter<?, ?> adapter, @NotNull View view, int position) {
                if (chapterClickListener != null) {
                    chapterClickListener.click(list.get(position),position);
                }
            }
        });
        show();
    }

    public interface OnChapterClick {

        void click(ChaptersBean chaptersBean,int position);

        void more();

    }

}
