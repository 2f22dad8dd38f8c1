/*
 * Lists news items with title, date, like and comment counts and an image, and lets the user like
 * an item or open its detail screen. A like is sent through the base class's ws. Success raises
 * the local like count by one and redraws the rows, while a not-logged-in reply calls
 * getAccessToken. selectedNews holds the news last liked, so saveNewTokenSuccess can send the same
 * like again once a new token is saved.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.vn.veldeto.R;
import com.vn.veldeto.activity.news.NewsDetailActivity;
import com.vn.veldeto.entity.MediaNews;
import com.vn.veldeto.entity.News;
import com.vn.veldeto.enums.CommentType;
import com.vn.veldeto.utils.DateUtils;
import com.vn.veldeto.utils.JsonUtils;
import com.vn.veldeto.utils.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

public class NewsListAdapter extends BaseRecyclerViewAdapter {
  private ArrayList<News> listNews = new ArrayList<>();

  /**
   * Set on each like tap and reused by saveNewTokenSuccess to repeat that like.
   */
  private News selectedNews;

  public NewsListAdapter(Context context, ArrayList<News> listNews) {
    super(context);
    this.listNews = listNews;
  } // constructor

  @Override
  public int getItemCount() {
    return listNews.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(mContext).inflate(R.layout.news_item, parent, false);
    return new NewsViewHolder(v);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final News news = listNews.get(position);
    NewsViewHolder newsHolder = (NewsViewHolder)holder;

    newsHolder.titleText.setText(news.getName());
    newsHolder.dateText.setText(DateUtils.formatDateToString(news.getCreatedDate()));
    newsHolder.likeText.setText(String.valueOf(news.getTotalLike()));
    newsHolder.commentText.setText(String.valueOf(news.getTotalComment()));

    // Get the first image
    ArrayList<MediaNews> listMedia = news.getListMedia();
    // With no media, the image comes from getImagePath. With media, the first entry's Uri is used
    // when it has one; otherwise the image also falls back to getImagePath with the
    // img_news_default placeholder.
    if (listMedia == null || listMedia.size() < 1) {
      Glide.with(mContext).load(news.getImagePath())
              .placeholder(R.drawable.img_news_default).into(newsHolder.newsImage);
    } else {
      MediaNews mediaNews = listMedia.get(0);
      if (mediaNews.getUri() != null) {
        // setImageURI loads straight from the Uri, with no placeholder.
        newsHolder.newsImage.setImageURI(mediaNews.getUri());
      } else {
        Glide.with(mContext).load(news.getImagePath())
                .placeholder(R.drawable.img_news_default).into(newsHolder.newsImage);
      }
    }

    newsHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Stored before the request, so a retry after a new token targets this news.
        selectedNews = news;
        likeNews(news);
      }
    });

    // Tapping the comment area and tapping the row both open the detail screen; no comment is sent
    // from the list.
    newsHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        moveToNewsDetail(news);
      }
    });

    newsHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        moveToNewsDetail(news);
      }
    });
  } // onBindViewHolder

  @Override
  protected void saveNewTokenSuccess() {
    super.saveNewTokenSuccess();
    // Repeats the like on the news last tapped, now that the base class has saved a new token.
    likeNews(selectedNews);
  } // saveNewTokenSuccess

  // move to news detail
  private void moveToNewsDetail(News news) {
    Intent intent = new Intent(mContext, NewsDetailActivity.class);
    // The whole News object travels to NewsDetailActivity under "NEWS_KEY".
    intent.putExtra("NEWS_KEY", news);
    mContext.startActivity(intent);
  } // moveToNewsDetail

  // Like this news
  private void likeNews(final News news) {
    ws.createCommentOrLike(news.getId(), CommentType.NEWS.toString(), 0L, "", true,
            new Response.Listener<JSONObject>() {
              @Override
              public void onResponse(JSONObject response) {
                String resultCode = JsonUtils.getString(response, "ResultCode", "");
                if (resultCode.equalsIgnoreCase("Success")) {
                  // The count is raised locally rather than reloaded, so a news item with 12 likes
                  // shows 13 after a successful like.
                  news.setTotalLike(news.getTotalLike() + 1L);
                  notifyDataSetChanged();
                } else {
                  String data = JsonUtils.getString(response, "Data", "");
                  // Only ERR_ACCOUNT_NOT_LOGIN leads to a token request; any other Data value on a
                  // failed reply shows a toast instead.
                  if (data.equalsIgnoreCase("ERR_ACCOUNT_NOT_LOGIN")) {
                    getAccessToken();
                  } else {
                    showToast("Bạn đã like tin tức này. Xin cảm ơn!");
                  }

                  // Every non-success reply is logged, including the one that leads to the token
                  // request.
                  Logger.e("Error createCommentOrLike: " + response.toString());
                }
              }
            }, new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                // Network or server errors only log and show a toast; the like count is not
                // changed.
                Logger.e("Error createCommentOrLike: " + error.toString());
                showToast("Bạn không thể like tin tức này. Xin cảm ơn!");
              }
            });
  } // likeNews

  public class NewsViewHolder extends RecyclerView.ViewHolder {
    TextView titleText;
    TextView dateText;
    TextView likeText;
    TextView commentText;
    ImageView newsImage;
    LinearLayout mainLayout;
    LinearLayout likeLayout;
    LinearLayout commentLayout;

    public NewsViewHolder(View v) {
      super(v);
      titleText = (TextView)v.findViewById(R.id.title_text);
      dateText = (TextView)v.findViewById(R.id.date_text);
      likeText = (TextView)v.findViewById(R.id.like_text);
      commentText = (TextView)v.findViewById(R.id.comment_text);
      newsImage = (ImageView)v.findViewById(R.id.news_image);
      mainLayout = (LinearLayout)v.findViewById(R.id.main_layout);
      likeLayout = (LinearLayout)v.findViewById(R.id.like_layout);
      commentLayout = (LinearLayout)v.findViewById(R.id.comment_layout);
    } // constructor
  }
}
