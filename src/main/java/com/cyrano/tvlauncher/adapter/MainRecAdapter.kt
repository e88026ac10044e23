/*
 * Shows a home-page recommendation grid in which each MainRecEntity's type picks its row kind: an
 * image banner, a section title, or a content cell. onAttachedToRecyclerView installs a span
 * lookup so that banner rows, title rows and the extra rows ByRecyclerView adds fill the full
 * width, while content cells take one column each. getItemViewType feeds both that lookup and
 * onCreateViewHolder. Banner pages and content cells open VideoDetailPlayActivity with an id and a
 * kind string. Taps on a title's more view go to moreClickListener with that title's type.
 */
package com.cyrano.tvlauncher.adapter

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView
import com.cyrano.tvlauncher.R
import com.cyrano.tvlauncher.application.MyApplication
import com.cyrano.tvlauncher.entity.MainRecEntity
import com.cyrano.tvlauncher.phone.VideoDetailPlayActivity
import com.cyrano.tvlauncher.view.RoundImageView
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import me.jingbin.library.ByRecyclerView
import me.jingbin.library.adapter.BaseByRecyclerViewAdapter
import me.jingbin.library.adapter.BaseByViewHolder

class MainRecAdapter : BaseByRecyclerViewAdapter<MainRecEntity, BaseByViewHolder<MainRecEntity>>() {

    companion object {
        const val TYPE_BANNER: Int = 1//轮播图
        const val TYPE_RECOMMEND: Int = 3//今日推荐
        const val TYPE_MOVIE: Int = 4//电影精选
        const val TYPE_TV: Int = 5//热播电视剧
        const val TYPE_TITLE_HOME: Int = 100//第一行标题 不显示更多点击
        const val TYPE_TITLE_MOVIE: Int = 101//第二行标题
        const val TYPE_TITLE_TV: Int = 102//第三行标题
    }

    /**
     * Receives the type of the title row whose more view was tapped; while it is null, the tap
     * does nothing.
     */
    var moreClickListener: ((Int) -> Unit)? = null

    /**
     * Only changes span sizes when the layout manager is a GridLayoutManager, and then requires
     * the RecyclerView to be a ByRecyclerView because of the cast below.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            val byRecyclerView = recyclerView as ByRecyclerView
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Rows that ByRecyclerView adds around the data (load-more, footer, state,
                    // refresh header and header views) always span the full width.
                    return if (byRecyclerView.isLoadMoreView(position)
                            || byRecyclerView.isFootView(position)
                            || byRecyclerView.isStateView(position)
                            || byRecyclerView.isRefreshHeader(position)
                            || byRecyclerView.isHeaderView(position)
                    ) {
                        manager.spanCount
                    } else {
                        // Shifts the adapter position back by the view's top item count so that it
                        // indexes data rather than the combined list.
                        val itemType = getItemViewType(position - byRecyclerView.customTopItemViewCount)
                        // With a span count of 3, a banner or title takes the whole row, while
                        // recommend, movie, TV and unknown types take one span each, giving three
                        // cells per row.
                        when (itemType) {
                            TYPE_BANNER,
                            TYPE_TITLE_HOME,
                            TYPE_TITLE_MOVIE,
                            TYPE_TITLE_TV -> {
                                manager.spanCount
                            }
                            else -> {
                                1
                            }
                        }

                    }
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseByViewHolder<MainRecEntity> {
        // Unknown types, including the -1 returned for out-of-range positions, fall through to the
        // content cell layout.
        return when (viewType) {
            TYPE_BANNER -> {
                BannerViewHolder(parent, R.layout.item_layout_banner)
            }
            TYPE_TITLE_HOME, TYPE_TITLE_MOVIE, TYPE_TITLE_TV -> {
                TitleViewHolder(parent, R.layout.item_layout_rec_title)
            }
            TYPE_RECOMMEND, TYPE_TV, TYPE_MOVIE -> {
                ItemViewHolder(parent, R.layout.item_layout_main_rec)
            }
            else -> {
                ItemViewHolder(parent, R.layout.item_layout_main_rec)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Returns the entity's own type field, so the row kind is fixed by the data; an empty list
        // or an out-of-range position gives -1.
        if (data.isNotEmpty() && position >= 0 && position < data.size) {
            val bean = data[position]
            return bean.type
        } else {
            return -1
        }
    }

    inner class BannerViewHolder : BaseByViewHolder<MainRecEntity> {
        constructor(itemView: ViewGroup, layoutId: Int) : super(itemView, layoutId)

        /**
         * Does nothing when data or its imgData is null; otherwise each bind builds a new
         * indicator and a new image adapter over imgList.
         */
        override fun onBaseBindView(holder: BaseByViewHolder<MainRecEntity>?, data: MainRecEntity?, position: Int) {
            val banner = holder?.getView<Banner<MainRecEntity.ImgData, BannerImageAdapter<MainRecEntity.ImgData>>>(R.id.banner)
            data?.let { bean ->
                bean.imgData?.let { imgList ->
                    val indicator = CircleIndicator(itemView.context)
                    // The radius comes from the dp_5 dimension, read through the application's
                    // resources and truncated to whole pixels.
                    indicator.indicatorConfig.radius = MyApplication.application.resources.getDimension(R.dimen.dp_5).toInt()
                    indicator.indicatorConfig.selectedColor = ContextCompat.getColor(itemView.context, R.color.color_fa)
                    banner?.apply {
                        setAdapter(object : BannerImageAdapter<MainRecEntity.ImgData>(imgList) {
                            override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerImageHolder {
                                // Each page is a RoundImageView that fills the banner and is
                                // center-cropped.
                                val imgView = RoundImageView(parent.context)
                                imgView.layoutParams = ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                )
                                imgView.scaleType = ImageView.ScaleType.CENTER_CROP
                                return BannerImageHolder(imgView)
                            }

                            override fun onBindView(holder: BannerImageHolder?, data: MainRecEntity.ImgData?, position: Int, size: Int) {
                                // Glide loads the page's tpdz value into the holder's image view.
                                Glide.with(itemView.context)
                                    .load(data?.tpdz)
                                    .into(holder?.imageView!!)
                            }
                        }).setIndicator(indicator)
                            .setLoopTime(3000)
                            .setOnBannerListener { data, position ->
                                VideoDetailPlayActivity
                                    .startLaunch(itemView.context, (data as MainRecEntity.ImgData).movieId, "TV", "0")
                            }
                    }
                }
            }

        }

    }

    inner class ItemViewHolder : BaseByViewHolder<MainRecEntity> {
        constructor(itemView: ViewGroup, layoutId: Int) : super(itemView, layoutId)

        override fun onBaseBindView(holder: BaseByViewHolder<MainRecEntity>?, data: MainRecEntity?, position: Int) {
            // The type is read from the bound entity, so a recycled holder shows whichever data
            // branch fits its current item.
            val type = data?.type
            holder?.apply {
                // Movie and TV items read hotMovieData, recommend items read hotData; other
                // types leave the recycled views unchanged.
                if (type == TYPE_MOVIE || type == TYPE_TV) {
                    setText(R.id.tv_name, data?.hotMovieData?.vod_name)
                    getView<SimpleDraweeView>(R.id.iv_movie)?.setImageURI(data?.hotMovieData?.vod_pic)
                } else if (type == TYPE_RECOMMEND) {
                    setText(R.id.tv_name, data?.hotData?.tjinfo)
                    getView<SimpleDraweeView>(R.id.iv_movie)?.setImageURI(data?.hotData?.tjpicslideurl)
                }
            }
            // The click kind follows the type: movie items open as "MOVIE", TV and recommend
            // items as "TV".
            holder?.itemView?.setOnClickListener {
                // The type is checked again inside the listener; any type other than movie, TV or
                // recommend gets a listener that does nothing.
                when (data?.type) {
                    TYPE_MOVIE -> {
                        VideoDetailPlayActivity
                            .startLaunch(itemView.context, data.hotMovieData?.vod_id.toString(), "MOVIE", "0")
                    }
                    TYPE_TV -> {
                        VideoDetailPlayActivity
                            .startLaunch(itemView.context, data.hotMovieData?.vod_id.toString(), "TV", "0")
                    }
                    TYPE_RECOMMEND -> {
                        VideoDetailPlayActivity
                            .startLaunch(itemView.context, data.hotData?.id.toString(), "TV", "0")
                    }
                }
            }
        }

    }

    inner class TitleViewHolder : BaseByViewHolder<MainRecEntity> {
        constructor(itemView: ViewGroup, layoutId: Int) : super(itemView, layoutId)

        override fun onBaseBindView(holder: BaseByViewHolder<MainRecEntity>?, data: MainRecEntity?, position: Int) {
            // The title text comes from titleData for all three title types.
            holder?.setText(R.id.tv_title, data?.titleData)
            val moreView = holder?.getView<TextView>(R.id.tv_more)
            // The home title hides the more view; movie and TV titles show it.
            moreView?.visibility = if (data?.type == TYPE_TITLE_HOME) View.GONE else View.VISIBLE
            moreView?.setOnClickListener {
                // Reports the row's type, or TYPE_TITLE_MOVIE when the bound entity is null.
                moreClickListener?.invoke(data?.type ?: TYPE_TITLE_MOVIE)
            }
        }

    }
}
