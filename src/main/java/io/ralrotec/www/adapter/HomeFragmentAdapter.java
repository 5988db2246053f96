/*
 * Builds the home screen feed as a RecyclerView of sections, one per DataBean in listData, each
 * drawn by one of four holder layouts chosen from the bean's layoutType string. onBindViewHolder
 * dispatches on the holder class to a setter that fills the section: an image banner, grid pages
 * inside a ViewPager, a 3D banner list, or one big image with up to three small cards. Every item
 * tap ends in jump, which opens film details or a web page. Section title taps go through
 * groupTitleJump, whose route depends on the typeName given at construction.
 */
package io.ralrotec.www.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.Banner;

import io.ralrotec.www.R;
import io.ralrotec.www.activity.FilmDetailActivity;
import io.ralrotec.www.activity.FilmFilterAllListActivity;
import io.ralrotec.www.activity.WebViewActivity2;
import io.ralrotec.www.base.ViewPagerAdapter;
import io.ralrotec.www.bean.HomeFragmentBean;
import io.ralrotec.www.config.BaseConfig;
import io.ralrotec.www.utils.EventBusUtils;
import io.ralrotec.www.utils.LogUtils;
import io.ralrotec.www.utils.MessageEvent;
import io.ralrotec.www.utils.SystemUtils;
import io.ralrotec.www.utils.glide.ImageLoadUtils;
import io.ralrotec.www.view.Divider;
import io.ralrotec.www.view.GroupTitleView;
import io.ralrotec.www.view.MyRv;
import io.ralrotec.www.view.banner.Banner3DHelper;
import io.ralrotec.www.view.banner.BannerHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HomeFragmentBean.DataBean> listData;
    private String typeName;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; only their
     * distinctness matters.
     */
    private static final int BANNER = 10;
    private static final int RV_SIX = 11;
    private static final int VP_BANNER = 12;
    private static final int ONE_BGI_THREE_SMALL = 13;
    /**
     * Items per ViewPager page in the six-grid section; setSixData divides the section's list size
     * by this to get the page count.
     */
    private int pageSize = 6;
    /**
     * Shared by all banner binds: setBannerData clears and refills it on each call, so it holds
     * only the URLs of the banner bound last.
     */
    private List<String> bannerListData = new ArrayList<>();

    public HomeFragmentAdapter(Context context, List<HomeFragmentBean.DataBean> listData, String typeName) {
        this.context = context;
        this.listData = listData;
        this.typeName = typeName;
    }

    /**
     * Swaps the list reference only and notifies nothing, so the RecyclerView shows the new data
     * once a notify method is called on this adapter. Title listeners bound earlier look up
     * listData by position at click time, so they read from whichever list is set by then.
     */
    public void setRvData(List<HomeFragmentBean.DataBean> listData) {
        this.listData = listData;
    }

    /**
     * Maps layoutType "0" to BANNER, "1" to RV_SIX and "2" to ONE_BGI_THREE_SMALL. Any other
     * value, null included, falls through to VP_BANNER, so the 3D banner is the catch-all section.
     * Calling equals on the literal keeps a null layoutType from throwing.
     */
    @Override
    public int getItemViewType(int position) {
        if ("0".equals(listData.get(position).getLayoutType())) {
            return BANNER;
        } else if ("1".equals(listData.get(position).getLayoutType())) {
            return RV_SIX;
        } else if ("2".equals(listData.get(position).getLayoutType())) {
            return ONE_BGI_THREE_SMALL;
        } else {
            return VP_BANNER;
        }
    }

    /**
     * Inflates the layout for the view type without attaching it to parent. getItemViewType
     * returns only the four codes, so the default branch is not reached by this adapter's own
     * types.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case BANNER:
                view = LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false);
                return new BannerViewHolder(view);
            case RV_SIX:
                view = LayoutInflater.from(context).inflate(R.layout.item_rv_home_six, parent, false);
                return new SixViewHolder(view);
            case VP_BANNER:
                view = LayoutInflater.from(context).inflate(R.layout.item_vp_banner, parent, false);
                return new Banner3dViewHolder(view);
            case ONE_BGI_THREE_SMALL:
                view = LayoutInflater.from(context).inflate(R.layout.item_one_big_three_small_copy, parent, false);
                return new OneThreeViewHolder(view);
            default:
                view = LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false);
                return new BannerViewHolder(view);
        }

    }

    /**
     * The four holder classes are unrelated, so exactly one of these checks matches per holder.
     * Each setter gets the section's item list, except the 3D banner, which takes the whole bean
     * for its title and ids.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BannerViewHolder) {
            setBannerData(((BannerViewHolder) holder), listData.get(position).getList());
            LogUtils.i("setBannerData");
        }
        if (holder instanceof SixViewHolder) {
            setSixData(position, (SixViewHolder) holder, listData.get(position).getList());
            LogUtils.i("setSixData");
        }
        if (holder instanceof OneThreeViewHolder) {
            setOneThreeData(position, (OneThreeViewHolder) holder, listData.get(position).getList());
            LogUtils.i("setOneThreeData");
        }
        if (holder instanceof Banner3dViewHolder) {
            set3dBannerData(((Banner3dViewHolder) holder), listData.get(position));
            LogUtils.i("set3dBannerData");
        }

    }

    /**
     * The title listener reads packageType, recomId and recomName from the captured bean rather
     * than by position. A fresh MyBannerAdapter is built on every bind, and its click position
     * indexes back into the same list to choose the item passed to jump.
     */
    private void set3dBannerData(Banner3dViewHolder holder, HomeFragmentBean.DataBean banner3dList) {
        holder.group_title_view_hot.setLeftTitleText(banner3dList.getRecomName());
        holder.group_title_view_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String packageType = banner3dList.getPackageType();
                String recomId = banner3dList.getRecomId();
                String recomName = banner3dList.getRecomName();
                groupTitleJump(packageType, recomId, recomName);
            }
        });

        final List<HomeFragmentBean.DataBean.ListBean> listBeans = banner3dList.getList();

        MyBannerAdapter adapter = new MyBannerAdapter(context, listBeans);
        holder.recycler_banner.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyBannerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                jump(listBeans.get(position).getSourceType(), listBeans.get(position).getMovieId(), listBeans.get(position).getThirdUrl());
            }
        });

    }

    /**
     * position is captured so the title listener re-reads listData at click time rather than
     * holding the bean.
     */
    private void setSixData(final int position, SixViewHolder holder, final List<HomeFragmentBean.DataBean.ListBean> list) {

        holder.group_title_view_hot.setLeftTitleText(listData.get(position).getRecomName());

        holder.group_title_view_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String packageType = listData.get(position).getPackageType();
                String recomId = listData.get(position).getRecomId();
                String recomName = listData.get(position).getRecomName();
                groupTitleJump(packageType, recomId, recomName);
            }
        });

        final List<RecyclerView> recyclerViews = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(context);
        // one grid page per pageSize items
        int size = (int) Math.ceil(list.size() * 1.0 / pageSize);
        // With pageSize 6, 14 items give ceil(14 / 6.0) = 3 pages and 12 items give 2. An empty
        // list gives 0 pages and leaves the pager with none. Dividing as a double is what rounds a
        // partial page up instead of dropping it.
        for (int i = 0; i < size; i++) {
            RecyclerView listView;
            // Inflated with holder.vp as the parent for layout params but not attached here;
            // getView below hands it to the pager.
            listView = (RecyclerView) inflater.inflate(R.layout.base_rv, holder.vp, false);
            recyclerViews.add(listView);
            // Each page is a three-column grid. Auto-measure lets the grid size itself to its
            // content inside the pager.
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            listView.addItemDecoration(Divider.builder().color(Color.WHITE).width(2).height(0).build());
            manager.setAutoMeasureEnabled(true);
            listView.setLayoutManager(manager);
            // Every page adapter gets the full list plus its page index i, not a sublist.
            HomeVPRVAdapter vprvAdapter = new HomeVPRVAdapter(context, list, i);
            listView.setAdapter(vprvAdapter);
        }
        // getView returns the prebuilt grid for the page index, so all pages are built up front on
        // each bind rather than on demand.
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(context, recyclerViews) {
            @Override
            public View getView(ViewGroup container, Object viewData, int position) {
                return recyclerViews.get(position);
            }
        };
        holder.vp.setAdapter(pagerAdapter);

    }

    /**
     * Builds full image URLs by prefixing BaseConfig.IMG_SERVICE to each thumbnail path in list
     * order, so banner position n matches bannerList index n when a click comes back.
     */
    private void setBannerData(BannerViewHolder holder, final List<HomeFragmentBean.DataBean.ListBean> bannerList) {
        bannerListData.clear();
        for (int i = 0; i < bannerList.size(); i++) {
            bannerListData.add(BaseConfig.IMG_SERVICE + bannerList.get(i).getThumbnailUrl());
        }

        // The click position from the banner helper indexes bannerList, which this listener
        // captures, not the shared bannerListData.
        BannerHelper.getInstance().setBanner(holder.banner, bannerListData, true, 3000).
                setOnBannerClickListener(new BannerHelper.OnBannerClickListener() {
                    @Override
                    public void onBannerClick(int position) {
                        jump(bannerList.get(position).getSourceType(), bannerList.get(position).getMovieId(), bannerList.get(position).getThirdUrl());
                    }
                });
        // launch the companion app if installed, otherwise open its download page
        holder.ll_jump_third_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The install check goes by package name. When the app is missing, a generic VIEW
                // intent opens the web address. When it is installed, an ACTION_MAIN intent with
                // an explicit component starts its launcher activity directly.
                boolean avilible = SystemUtils.isAvilible(context, "com.kokozu.ralrotec");
                if (!avilible) {
                    Uri uri = Uri.parse("http://www.cinema-app.example/app");
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cn = new ComponentName("com.kokozu.ralrotec", "com.leying365.custom.ui.activity.LauncherActivity");
                    intent.setComponent(cn);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Item 0 fills the big image, and items 1 to 3 fill the small cards one, two and three;
     * anything past index 3 is not shown. position is captured so the title listener reads
     * listData at click time.
     */
    private void setOneThreeData(final int position, OneThreeViewHolder holder, final List<HomeFragmentBean.DataBean.ListBean> oneThreelist) {
        holder.group_title_view_hot.setLeftTitleText(listData.get(position).getRecomName());
        holder.group_title_view_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String packageType = listData.get(position).getPackageType();
                String recomId = listData.get(position).getRecomId();
                String recomName = listData.get(position).getRecomName();
                groupTitleJump(packageType, recomId, recomName);
            }
        });

        // An empty list hides both the big image and the lower row, leaving only the title.
        if (oneThreelist.size() > 0) {
            holder.iv_one_img.setVisibility(View.VISIBLE);
            // The big image uses the thumbnail URL through loadImageHeng, while the small cards
            // below use poster URLs through loadImage.
            ImageLoadUtils.loadImageHeng(context, oneThreelist.get(0).getThumbnailUrl(), holder.iv_one_img);

            holder.iv_one_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jump(oneThreelist.get(0).getSourceType(),oneThreelist.get(0).getMovieId(),oneThreelist.get(0).getThirdUrl());
                }
            });

            // With one item only the big image shows. With 2 or 3 items the unused cards are set
            // INVISIBLE rather than GONE, so they still take their space and the filled cards keep
            // their place in the row.
            if (oneThreelist.size() == 1) {
                holder.ll_down.setVisibility(View.GONE);
            } else if (oneThreelist.size() == 2) {
                holder.ll_down.setVisibility(View.VISIBLE);
                holder.ll_one.setVisibility(View.VISIBLE);
                holder.ll_two.setVisibility(View.INVISIBLE);
                holder.ll_three.setVisibility(View.INVISIBLE);

                ImageLoadUtils.loadImage(context, oneThreelist.get(1).getPosterUrl(), holder.iv_big_img_one);
                holder.tv_title_one.setText(oneThreelist.get(1).getMovieName());
                holder.tv_info_one.setText(oneThreelist.get(1).getMovieTitle());
                holder.ll_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jump(oneThreelist.get(1).getSourceType(), oneThreelist.get(1).getMovieId(),oneThreelist.get(1).getThirdUrl());
                    }
                });
            } else if (oneThreelist.size() == 3) {
                holder.ll_down.setVisibility(View.VISIBLE);
                holder.ll_one.setVisibility(View.VISIBLE);
                holder.ll_two.setVisibility(View.VISIBLE);
                holder.ll_three.setVisibility(View.INVISIBLE);
                ImageLoadUtils.loadImage(context, oneThreelist.get(1).getPosterUrl(), holder.iv_big_img_one);
                holder.tv_title_one.setText(oneThreelist.get(1).getMovieName());
                holder.tv_info_one.setText(oneThreelist.get(1).getMovieTitle());
                ImageLoadUtils.loadImage(context, oneThreelist.get(2).getPosterUrl(), holder.iv_big_img_two);
                holder.tv_title_two.setText(oneThreelist.get(2).getMovieName());
                holder.tv_info_two.setText(oneThreelist.get(2).getMovieTitle());
                holder.ll_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jump(oneThreelist.get(1).getSourceType(), oneThreelist.get(1).getMovieId(),oneThreelist.get(1).getThirdUrl());
                    }
                });
                holder.ll_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jump(oneThreelist.get(2).getSourceType(), oneThreelist.get(2).getMovieId(),oneThreelist.get(2).getThirdUrl());
                    }
                });
            } else {
                // Four or more items: cards one to three show items 1, 2 and 3. For example, six
                // items leave items 4 and 5 unused.
                holder.ll_down.setVisibility(View.VISIBLE);
                holder.ll_one.setVisibility(View.VISIBLE);
                holder.ll_two.setVisibility(View.VISIBLE);
                holder.ll_three.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImage(context, oneThreelist.get(1).getPosterUrl(), holder.iv_big_img_one);
                holder.tv_title_one.setText(oneThreelist.get(1).getMovieName());
                holder.tv_info_one.setText(oneThreelist.get(1).getMovieTitle());
                ImageLoadUtils.loadImage(context, oneThreelist.get(2).getPosterUrl(), holder.iv_big_img_two);
                holder.tv_title_two.setText(oneThreelist.get(2).getMovieName());
                holder.tv_info_two.setText(oneThreelist.get(2).getMovieTitle());
                ImageLoadUtils.loadImage(context, oneThreelist.get(3).getPosterUrl(), holder.iv_big_img_three);
                holder.tv_title_three.setText(oneThreelist.get(3).getMovieName());
                holder.tv_info_three.setText(oneThreelist.get(3).getMovieTitle());
                holder.ll_one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jump(oneThreelist.get(1).getSourceType(), oneThreelist.get(1).getMovieId(),oneThreelist.get(1).getThirdUrl());
                    }
                });
                holder.ll_two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jump(oneThreelist.get(2).getSourceType(), oneThreelist.get(2).getMovieId(),oneThreelist.get(2).getThirdUrl());
                    }
                });
                holder.ll_three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jump(oneThreelist.get(3).getSourceType(), oneThreelist.get(3).getMovieId(),oneThreelist.get(3).getThirdUrl());
                    }
                });
            }
        } else {
            holder.iv_one_img.setVisibility(View.GONE);
            holder.ll_down.setVisibility(View.GONE);
        }


    }

    /**
     * A null list counts as zero sections.
     */
    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    /**
     * Holds the section title and the ViewPager that setSixData fills with grid pages.
     */
    class SixViewHolder extends RecyclerView.ViewHolder {
        View view;
        GroupTitleView group_title_view_hot;
        MyRv rv;
        ViewPager vp;

        SixViewHolder(View view) {
            super(view);
            this.view = view;
            group_title_view_hot = view.findViewById(R.id.group_title_view_hot);
            rv = view.findViewById(R.id.rv);
            vp = view.findViewById(R.id.vp);
        }
    }

    /**
     * Holds the image banner and the row whose tap opens the other app or its web page.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        View view;
        Banner banner;
        LinearLayout ll_jump_third_app;

        BannerViewHolder(View view) {
            super(view);
            this.view = view;
            banner = view.findViewById(R.id.banner);
            ll_jump_third_app = view.findViewById(R.id.ll_jump_third_app);
        }
    }

    class Banner3dViewHolder extends RecyclerView.ViewHolder {
        View view;
        GroupTitleView group_title_view_hot;
        MyRv recycler_banner;

        Banner3dViewHolder(View view) {
            super(view);
            this.view = view;
            group_title_view_hot = view.findViewById(R.id.group_title_view_hot);
            recycler_banner = view.findViewById(R.id.recycler_banner);
            // The 3D layout manager is set once per holder here, so a rebind in set3dBannerData
            // only swaps the adapter.
            Banner3DHelper.initLayoutManager(recycler_banner, 0.8f, 80);
        }
    }

    /**
     * Holds the big image, the lower row ll_down, and three cards, each a container with a poster,
     * a title and info text. setOneThreeData toggles their visibility by list size.
     */
    class OneThreeViewHolder extends RecyclerView.ViewHolder {
        View view;
        GroupTitleView group_title_view_hot;
        ImageView iv_one_img;
        LinearLayout ll_down;
        LinearLayout ll_one;
        ImageView iv_big_img_one;
        TextView tv_title_one;
        TextView tv_info_one;
        LinearLayout ll_two;
        ImageView iv_big_img_two;
        TextView tv_title_two;
        TextView tv_info_two;
        LinearLayout ll_three;
        ImageView iv_big_img_three;
        TextView tv_title_three;
        TextView tv_info_three;

        OneThreeViewHolder(View view) {
            super(view);
            this.view = view;
            group_title_view_hot = view.findViewById(R.id.group_title_view_hot);
            iv_one_img = view.findViewById(R.id.iv_one_img);
            ll_down = view.findViewById(R.id.ll_down);
            ll_one = view.findViewById(R.id.ll_one);
            iv_big_img_one = view.findViewById(R.id.iv_big_img_one);
            tv_title_one = view.findViewById(R.id.tv_title_one);
            tv_info_one = view.findViewById(R.id.tv_info_one);
            ll_two = view.findViewById(R.id.ll_two);
            iv_big_img_two = view.findViewById(R.id.iv_big_img_two);
            tv_title_two = view.findViewById(R.id.tv_title_two);
            tv_info_two = view.findViewById(R.id.tv_info_two);
            ll_three = view.findViewById(R.id.ll_three);
            iv_big_img_three = view.findViewById(R.id.iv_big_img_three);
            tv_title_three = view.findViewById(R.id.tv_title_three);
            tv_info_three = view.findViewById(R.id.tv_info_three);


        }
    }

    /**
     * When typeName equals the literal checked here, the tap is posted on the event bus as a
     * MessageEvent with code 10020 and packageType, for a subscriber elsewhere to handle. Any
     * other typeName opens the filter list with packageType and recomName. recomId is only logged.
     */
    private void groupTitleJump(String packageType, String recomId, String recomName) {
        if ("推荐".equals(typeName)) {

            EventBusUtils.post(new MessageEvent<>(10020, packageType));
        } else {
            new FilmFilterAllListActivity().startActivity(context, packageType, recomName);
            LogUtils.i("未选中vip packageType==" + packageType + " recomId==" + recomId);
        }
    }

    /**
     * sourceType "2" opens thirdUrl in the web view activity. Any other value, null included,
     * opens the film detail for movieId. Both activities are started through instance helper
     * methods that take the adapter's context.
     */
    private void jump(String sourceType, String movieId, String thirdUrl) {
        if (!"2".equals(sourceType)) {
            //正常电影详情

            new FilmDetailActivity().startActivity(context, movieId, "");

        } else {
//            第三方的链接
            new WebViewActivity2().openActivity(context, thirdUrl, "");
        }
    }
}
