/*
 * Merges up to three caller-owned lists into one row list of mixed types and binds every row with
 * the single item_article layout, choosing content and click by the row's runtime type. The merged
 * list belongs to the adapter and is rebuilt in the constructor and on each notifyDataSetChanged,
 * so callers change their own lists and then notify.
 */
package com.telnoro.children.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telnoro.children.R;
import com.telnoro.children.reponse.MdhGetRecommendList;
import com.telnoro.children.ui.InfoFragment.NewInfo.NewInfoMdhWeb.NewInfoWebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommended articles of the info tab 1 (articles, with one advertisement after each page of
 * PAGE_SIZE articles) or of the info search (searchList); unused lists are null. An article row
 * opens the article page, an advertisement opens its link in the browser.
 */
public class RecommendAdapter extends SimpleListAdapter<Object> {
    /**
     * Articles per page; advertisement k belongs to page k, the articles at indexes k*5 to k*5+4.
     */
    private static final int PAGE_SIZE = 5;
    private final List<MdhGetRecommendList.Data.List1> articles;
    private final List<MdhGetRecommendList.Data.Advertisement> ads;
    private final List<MdhGetRecommendList.Data.RecommendList> searchList;

    public RecommendAdapter(Context context, List<MdhGetRecommendList.Data.List1> articles,
                            List<MdhGetRecommendList.Data.Advertisement> ads,
                            List<MdhGetRecommendList.Data.RecommendList> searchList) {
        // A private empty list is handed to the base so getCount and getItem read the merged rows,
        // not any caller's list.
        super(context, new ArrayList<Object>());
        this.articles = articles;
        this.ads = ads;
        this.searchList = searchList;
        rebuild();
    }

    /** The callers append to their lists and then notify, so the rows are rebuilt here. */
    @Override
    public void notifyDataSetChanged() {
        rebuild();
        super.notifyDataSetChanged();
    }

    private void rebuild() {
        // Cleared first so repeated rebuilds do not duplicate rows; search results, if any, come
        // before all articles.
        list.clear();
        if (searchList != null) {
            list.addAll(searchList);
        }
        if (articles != null) {
            for (int i = 0; i < articles.size(); i++) {
                list.add(articles.get(i));
                // A page ends after every fifth article or at the last article. Example with 12
                // articles and 3 ads: ad 0 follows article 5, ad 1 follows article 10, and ad 2
                // follows article 12 as the short last page ends. With only 2 ads the last page
                // gets none, and a null ad entry is skipped.
                boolean pageEnd = (i + 1) % PAGE_SIZE == 0 || i == articles.size() - 1;
                int page = i / PAGE_SIZE;
                if (pageEnd && ads != null && page < ads.size() && ads.get(page) != null) {
                    list.add(ads.get(page));
                }
            }
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.item_article;
    }

    @Override
    protected void bind(int position, Object item, View row) {
        // Advertisements are checked first; anything that is neither Advertisement nor List1 is
        // treated as RecommendList.
        if (item instanceof MdhGetRecommendList.Data.Advertisement) {
            final MdhGetRecommendList.Data.Advertisement ad = (MdhGetRecommendList.Data.Advertisement) item;
            // The summary is blank and the extra line shows the fixed "广告" label in place of the
            // counts.
            show(row, ad.getPhoto(), ad.getTitle(), "", "广告");
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty URL makes the click do nothing; FLAG_ACTIVITY_NEW_TASK lets
                    // the start work from a non-activity context.
                    if (ad.getUrl() == null || ad.getUrl().isEmpty()) return;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getUrl()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            return;
        }
        final String id;
        final String commentsNum;
        if (item instanceof MdhGetRecommendList.Data.List1) {
            MdhGetRecommendList.Data.List1 a = (MdhGetRecommendList.Data.List1) item;
            id = a.getId();
            commentsNum = a.getCommentsNum();
            show(row, a.getPhoto(), a.getTitle(), a.getSummary(), counts(a.getViews(), a.getCommentsNum()));
        } else {
            MdhGetRecommendList.Data.RecommendList a = (MdhGetRecommendList.Data.RecommendList) item;
            id = a.getId();
            commentsNum = a.getCommentsNum();
            show(row, a.getPhoto(), a.getTitle(), a.getSummary(), counts(a.getViews(), a.getCommentsNum()));
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null comment count is sent as "0", so the commentsNum extra is never null.
                open(NewInfoWebActivity.class, "id", id, "commentsNum", commentsNum == null ? "0" : commentsNum);
            }
        });
    }

    private void show(View row, String photo, String title, String summary, String extra) {
        image(row, R.id.item_article_photo, photo);
        text(row, R.id.item_article_title, title);
        text(row, R.id.item_article_summary, summary);
        text(row, R.id.item_article_extra, extra);
    }

    /**
     * Package-visible formatter; for example, views "120" and comments null give "阅读 120  评论 0".
     */
    static String counts(String views, String comments) {
        return "阅读 " + (views == null ? "0" : views) + "  评论 " + (comments == null ? "0" : comments);
    }
}
