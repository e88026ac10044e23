/*
 * Shows one video-on-demand category as a paged three-column grid, with rows of filter choices
 * above it. The arguments choose the category's list URL. Creating the view requests page 1 and
 * then the filter options, both through a Volley queue that belongs to this view. Filter responses
 * build the type, year, area and sort rows. A pick in any row, or a pull-to-refresh, rebuilds a
 * query string, drops the list and asks again from page 1. Page responses either replace the grid
 * when vodDatas is null or empty, or append to it. Scrolling to the end asks for the next page
 * while pageindex, vodpageindex, totalpage and isLoading allow it.
 */
package com.cyrano.tvlauncher.phone.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrano.tvlauncher.R;
import com.cyrano.tvlauncher.application.MyApplication;
import com.cyrano.tvlauncher.network.GsonRequest;
import com.cyrano.tvlauncher.phone.GlobalVar;
import com.cyrano.tvlauncher.phone.Utility;
import com.cyrano.tvlauncher.phone.VideoDetailPlayActivity;
import com.cyrano.tvlauncher.phone.base.BaseFragment;
import com.cyrano.tvlauncher.utils.GetTimeStamp;
import com.cyrano.tvlauncher.utils.Logger;
import com.cyrano.tvlauncher.utils.Rc4;
import com.cyrano.tvlauncher.utils.Utils;
import com.cyrano.tvlauncher.view.CoustomRefreshHeaderView;
import com.cyrano.tvlauncher.vod.adapter.TypeDetailsSubMenuRecyleAdapter;
import com.cyrano.tvlauncher.vod.adapter.VodtypeRecyleAdapter;
import com.cyrano.tvlauncher.vod.domain.RequestVo;
import com.cyrano.tvlauncher.vod.domain.VodDataInfo;
import com.cyrano.tvlauncher.vod.domain.VodFilter;
import com.cyrano.tvlauncher.vod.domain.VodFilterInfo;
import com.cyrano.tvlauncher.vod.domain.VodTypeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;

import me.jingbin.library.ByRecyclerView;

/**
 * Listens for clicks from the filter rows, whose adapters report a row code with each click, and
 * from a ListView through onItemClick(AdapterView...).
 */
public class VodTypeFragment extends BaseFragment implements AdapterView.OnItemClickListener, TypeDetailsSubMenuRecyleAdapter.OnItemClickListener {
    private final String TAG = "VodTypeFragment";

    private String VOD_TYPE;
    /**
     * VOD_DATA and VOD_FILTER serve both as request kinds and as the Volley tag. getDataFromServer
     * tells the kinds apart with ==, so RequestVo.type must be given these very fields, as
     * processLogic and getFilterDataFromServer do.
     */
    private String VOD_DATA = "VOD_DATA";
    private String VOD_FILTER = "VOD_FILTER";
    protected SharedPreferences sp;

    private ImageView iv_empty;
    private String type;
    private String typename;
    private TextView tv_empty;

    private ByRecyclerView gv_type_details_grid;
    private ListView filter_list_seach;
    private RecyclerView filter_list_type;
    private RecyclerView filter_list_year;
    private RecyclerView filter_list_area;
    private RecyclerView filter_list_sort;
    private TextView tv_filter_year;
    private MotionLayout motionLayout;
    private boolean isStart = true;
    private VodTypeInfo vodtypeinfo;
    /**
     * Holds every loaded item across pages and is the list the grid adapter was built with. Null
     * or empty means the next page response is treated as a first page, which rebuilds the
     * adapter.
     */
    private ArrayList<VodDataInfo> vodDatas;
    private VodtypeRecyleAdapter vodtypeAdapter;
    /**
     * Taken from the first page response only; the scroll listener and pageDown stop requesting
     * once pageindex reaches it.
     */
    private int totalpage;
    private String spgurl;

    /**
     * Null until a filter is first built, and null again after onDestroyView. It is "" when no
     * filter applies, and clearFilter treats both null and "" as nothing to clear.
     */
    private String filterString;
    private String author = "";
    private TypeDetailsSubMenuRecyleAdapter typeFilterAdapter;
    private TypeDetailsSubMenuRecyleAdapter yearFilterAdapter;
    private TypeDetailsSubMenuRecyleAdapter areaFilterAdapter;
    private TypeDetailsSubMenuRecyleAdapter sorFilterAdapter;
    private List<VodFilterInfo> vodFilter;
    private ArrayList<String> areas;
    private ArrayList<String> years;
    private ArrayList<String> types;
    /**
     * Server sort values by row position. The order must match the four labels built in the filter
     * listener: label 0 sends an empty sort, label 1 sends Hotdesc, and so on.
     */
    private String[] sort = new String[]{"", "Hotdesc", "scoredesc", "updatedesc"};

    private long start;
    /**
     * Set by pageDown while a following page is in flight, so further scroll events don't request
     * the same page twice.
     */
    private boolean isLoading   = false;
    private int gHeight;
    private RequestQueue mQueue;
    protected ImageLoader imageLoader  = ImageLoader.getInstance();
    private int lastIndex=-1;
    /**
     * Only what 1 has a visible effect, a toast. The data listener posts 6 or 7, and both end
     * without action here.
     */
    private Handler mediaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Utils.showToast(MyApplication.application, "糟糕,请求没成功!", R.drawable.customtoast_bg);
                    break;
                case 6:
                    break;
                case 7:
                    break;
            }
        }
    };

    /**
     * The page last requested. It returns to 1 whenever the filter changes or is cleared.
     */
    private int pageindex = 1;
    /**
     * The count of pages actually received for the current list: 1 after a first page, plus one
     * for each appended non-empty page. pageDown compares it with pageindex to wait until the last
     * requested page has arrived.
     */
    private int vodpageindex;

    @Override
    public int getLayoutId() {
        return 0;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vodtype_details_activity, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The preferences are loaded first because the first page response reads count from them.
        sp = MyApplication.application.getSharedPreferences("cyrano", Activity.MODE_PRIVATE);
        // initIntent must run before initView, whose processLogic builds the page URL from
        // VOD_TYPE. It must also run before initData, which calls VOD_TYPE.equals, so the TYPE
        // argument has to be one of the eight values handled there.
        initIntent();
        initView(view);
        initData();
    }

    private void initIntent() {
        String pgUrl = GlobalVar.INSTANCE.getBaseUrl2();
        // The arguments must be set, because getArguments() is dereferenced directly. Keys and
        // class values don't always match: TEACH maps to class oumeiju and DOCUMENTARY to
        // hanguoju, while setFilterString still tests the key.
        type = getArguments().getString("TYPE");
        if (type != null && type.equals("TVPLAY")) {
            VOD_TYPE = pgUrl + "/api.php/localhost/vod/?ac=list&class=tvplay";
            typename = getArguments().getString("TYPENAME");
        } else if (type != null && type.equals("COMIC")) {
            VOD_TYPE = pgUrl + "/api.php/localhost/vod/?ac=list&class=comic";
            typename = getArguments().getString("TYPENAME");
        } else if (type != null && type.equals("TVSHOW")) {
            VOD_TYPE = pgUrl + "/api.php/localhost/vod/?ac=list&class=tvshow";
            typename = getArguments().getString("TYPENAME");
        } else if (type != null && type.equals("MOVIE")) {
            VOD_TYPE = pgUrl + "/api.php/localhost/vod/?ac=list&class=movie";
            typename = getArguments().getString("TYPENAME");
        } else if (type != null && type.equals("TEACH")) {
            VOD_TYPE = pgUrl + "/api.php/localhost/vod/?ac=list&class=oumeiju";
            typename = getArguments().getString("TYPENAME");
        } else if (type != null && type.equals("DOCUMENTARY")) {
            VOD_TYPE = pgUrl + "/api.php/localhost/vod/?ac=list&class=hanguoju";
            typename = getArguments().getString("TYPENAME");
        } else if (type != null && type.equals("MOVIE_4K")) {
            VOD_TYPE = pgUrl + "/api.php/localhost/vod/?ac=list&class=movie_4k";
            typename = getArguments().getString("TYPENAME");
        } else if (type != null && type.equals("MOVIE_ZB")) {
            VOD_TYPE = pgUrl + "/api.php/localhost/vod/?ac=list&class=movie_ZB";
            typename = getArguments().getString("TYPENAME");
        }
        // The suffix is appended for every type, after whichever branch set typename.
        typename = typename + "片库";
        Log.i(TAG, "type:" + type + " typename:" + typename);

    }


    private void initView(View view) {
        // Each view gets a fresh queue, and onDestroyView stops it, so no later view shares it.
        mQueue = Volley.newRequestQueue(MyApplication.application, new HurlStack());
        findViewById(view);
        initContentView();
        loadViewLayout();
        setListener();
        initMenuRecycleView();
        // Page 1 is requested with an empty filter once the grid, its decoration and the scroll
        // listener exist.
        processLogic("");
        gHeight = gv_type_details_grid.getHeight();
        Logger.i("VodTypeActivity", "gHeight=" + gHeight);
    }

    private void initContentView() {
        // Three columns, which must match the modulus of 3 used by the decoration below.
        gv_type_details_grid.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        List<Pair<Integer, Integer>> itemOffsetArray = Utility.INSTANCE.getItemOffsetArray(getResources().getDimension(R.dimen.custom_size_56px), getResources().getDimension(R.dimen.custom_size_104px), 3);
        gv_type_details_grid.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Positions above 0 are shifted down by one, so positions 0 and 1 both use the
                // first column's offsets. For example, position 4 becomes 3, and 3 % 3 = 0 selects
                // the first column's left and right spacing.
                int position = parent.getChildAdapterPosition(view);
                if (position > 0) {
                    position--;
                }
                // Each cell gets its column's precomputed left and right spacing, a fixed top gap
                // and no bottom gap.
                outRect.set(itemOffsetArray.get(position % 3).getFirst(), (int) MyApplication.application.getResources().getDimension(R.dimen.custom_size_56px), itemOffsetArray.get(position % 3).getSecond(), 0);
            }
        });
        // Pull-to-refresh first clears every row's selection. setFilterString then rebuilds the
        // query from the cleared rows and reloads page 1.
        gv_type_details_grid.setOnRefreshListener(() -> {
            if (typeFilterAdapter != null) {
                typeFilterAdapter.reset();
            }
            if (areaFilterAdapter != null) {
                areaFilterAdapter.reset();
            }
            if (yearFilterAdapter != null) {
                yearFilterAdapter.reset();
            }
            if (sorFilterAdapter != null) {
                sorFilterAdapter.reset();
            }
            setFilterString();
        });
        gv_type_details_grid.setRefreshHeaderView(new CoustomRefreshHeaderView(requireContext()));
    }


    private void initMenuRecycleView() {
        // Each filter row scrolls horizontally. Adapters are attached later, once the filter
        // response arrives.
        filter_list_type.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        filter_list_area.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        filter_list_year.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        filter_list_sort.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));

    }


    private void initData() {
        String pgUrl = GlobalVar.INSTANCE.getBaseUrl2();
        if (VOD_TYPE.equals(pgUrl + "/api.php/localhost/vod/?ac=list&class=tvplay")) {
        } else if (VOD_TYPE.equals(pgUrl + "/api.php/localhost/vod/?ac=list&class=comic")) {
        } else if (VOD_TYPE.equals(pgUrl + "/api.php/localhost/vod/?ac=list&class=tvshow")) {
        } else if (VOD_TYPE.equals(pgUrl + "/api.php/localhost/vod/?ac=list&class=movie")) {
        } else if (VOD_TYPE.equals(pgUrl + "/api.php/localhost/vod/?ac=list&class=oumeiju")) {
        } else if (VOD_TYPE.equals(pgUrl + "/api.php/localhost/vod/?ac=list&class=hanguoju")) {
        } else if (VOD_TYPE.equals(pgUrl + "/api.php/localhost/vod/?ac=list&class=movie_4k")) {
        } else if (VOD_TYPE.equals(pgUrl + "/api.php/localhost/vod/?ac=list&class=movie_ZB")) {
        }

        // The filter options are requested after page 1, and the two answers can arrive in either
        // order. Until the filter rows exist, setFilterString treats each missing adapter as no
        // selection.
        getFilterDataFromServer();

    }


    protected void findViewById(View view) {
        gv_type_details_grid = view.findViewById(R.id.rv_type_details_grid);
        motionLayout = view.findViewById(R.id.ll_vodtype_content);
        // The label of the year row, which the filter listener renames when the field is prop or
        // start.
        tv_filter_year = view.findViewById(R.id.tv_filter_year);
        filter_list_type = view.findViewById(R.id.filter_list_type);
        filter_list_year = view.findViewById(R.id.filter_list_year);
        filter_list_area = view.findViewById(R.id.filter_list_area);
        filter_list_sort = view.findViewById(R.id.filter_list_sort);
        tv_empty = view.findViewById(R.id.tv_empty);
        iv_empty = view.findViewById(R.id.iv_empty);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible its filter is cleared. That reloads page 1 only
        // if a filter was applied.
        if (isVisibleToUser) {
            clearFilter();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.equals(filter_list_seach)) {//清空筛选
            // Row 1 of that list clears the filter; its other rows have no action here.
            if (position == 1) {
                clearFilter();
            }
        }
    }

    @Override
    public void onItemClick(View v, int position, int type) {
        // Codes 1 to 4 are the ones the filter listener passes to the type, year, area and sort
        // adapters. Each click marks the row's choice and reloads page 1 with the combined filter.
        if (type == 1) {
            typeFilterAdapter.setSelctItem(position);
            setFilterString();
        }
        if (type == 2) {
            yearFilterAdapter.setSelctItem(position);
            setFilterString();
        }
        if (type == 3) {
            areaFilterAdapter.setSelctItem(position);
            setFilterString();
        }
        if (type == 4) {
            sorFilterAdapter.setSelctItem(position);
            setFilterString();
        }
    }


    protected void loadViewLayout() {
    }

    protected void getFilterDataFromServer() {
        RequestVo vo = new RequestVo();
        vo.context = requireContext();
        // This request carries no Volley tag, so cancelAll(VOD_DATA) never cancels it; only the
        // cancel-all in onDestroyView does.
        vo.requestUrl = GlobalVar.INSTANCE.getBaseUrl2() + "/api.php/localhost/vod/?&ac=flitter";
        vo.type = VOD_FILTER;
        getDataFromServer(vo);
    }

    private void setFilterString() {
        filterString = "";
        // Dropping vodDatas makes the next page response rebuild the grid as a first page.
        vodDatas = null;
        pageindex = 1;//设置为第一页
        // A page still on its way belongs to the old filter; it must not become the first page.
        mQueue.cancelAll(VOD_DATA);
        // A missing adapter or a negative position adds nothing for that row. Parts are appended
        // in the order sort, area, type, year. Area and type values are encoded through
        // Utils.getEcodString; the year value is sent as it is.
        int sortIndex = sorFilterAdapter != null ? sorFilterAdapter.getCheckedItemPosition() : -1;
        if (sortIndex >= 0) {
            filterString += "&sort=" + sort[sortIndex];
        }
        int areaIndex = areaFilterAdapter != null ? areaFilterAdapter.getCheckedItemPosition() : -1;
        if (areaIndex >= 0) {
            filterString += "&area=" + Utils.getEcodString(areaFilterAdapter.getItem(areaIndex));
        }
        int typeIndex = typeFilterAdapter != null ? typeFilterAdapter.getCheckedItemPosition() : -1;
        if (typeIndex >= 0) {
            filterString += "&type=" + Utils.getEcodString(typeFilterAdapter.getItem(typeIndex));
        }
        int yearIndex = yearFilterAdapter != null ? yearFilterAdapter.getCheckedItemPosition() : -1;
        if (yearIndex >= 0) {
            String year = yearFilterAdapter.getItem(yearIndex);
            // The year row maps to a different server field for each category: TEACH sends
            // language, COMIC prop, TVPLAY start, and all others year. For example, TVPLAY with
            // sort row 1 and year value 2020 gives &sort=Hotdesc&start=2020. type must be non-null
            // here.
            if (type.equals("TEACH")) {
                filterString += "&language=" + year;
            } else if (type.equals("COMIC")) {
                filterString += "&prop=" + year;
            } else if (type.equals("TVPLAY")) {
                filterString += "&start=" + year;
            } else
                filterString += "&year=" + year;
        }
        processLogic(filterString);
    }

    //	清空筛选条件
    private void clearFilter() {
        // With no filter there is nothing to reload, so repeated visibility changes send no
        // requests.
        if (filterString == null || filterString.isEmpty()) {
            return;
        }
        vodDatas = null;
        pageindex = 1;//设置为第一页
        filterString = "";
        mQueue.cancelAll(VOD_DATA);
        // The request goes out before the rows are reset. filterString is already empty, so
        // selections still shown in the rows don't reach the request.
        processLogic("");
        resetFilterRecycleView();
    }

    private void resetFilterRecycleView() {
        if (typeFilterAdapter != null) {
            typeFilterAdapter.reset();
        }
        if (yearFilterAdapter != null) {
            yearFilterAdapter.reset();
        }
        if (areaFilterAdapter != null) {
            areaFilterAdapter.reset();
        }
        if (sorFilterAdapter != null) {
            sorFilterAdapter.reset();
        }
    }


    protected void processLogic(String filter) {
        RequestVo vo = new RequestVo();
        vo.context = requireContext();
        vo.type = VOD_DATA;
        // The category URL gets the page number and the filter appended, and getDataFromServer
        // then adds key and tt. For example, page 2 with filter &sort=Hotdesc gives
        // ...&page=2&sort=Hotdesc&key=...&tt=....
        vo.requestUrl = VOD_TYPE + "&page=" + pageindex + filter;
        Log.d(TAG, "vo.requestUrl=" + vo.requestUrl);
        start = System.currentTimeMillis();
        getDataFromServer(vo);
    }

    protected void getDataFromServer(RequestVo reqVo) {
        showProgressDialog();
        // Requests are only built when a network is reported. Otherwise no listener runs for this
        // call.
        if (Utils.hasNetwork(MyApplication.application)) {
            String tt = GetTimeStamp.timeStamp();
            // A new timestamp is taken for each request and passed to Rc4.encry_RC4_string as both
            // arguments. The result is sent as key and the timestamp as tt.
            spgurl = "&key=" + Rc4.encry_RC4_string(tt, tt) + "&tt=" + tt;
            if (reqVo.type == VOD_DATA) {
                GsonRequest<VodTypeInfo> mVodData = new GsonRequest<VodTypeInfo>(Request.Method.GET, reqVo.requestUrl + spgurl, VodTypeInfo.class,
                        createVodDataSuccessListener(), createVodDataErrorListener()) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // Sends no extra headers.
                        Map<String, String> headers = new HashMap<String, String>();
                        return headers;
                    }

                };
                // The tag lets setFilterString, clearFilter and onDestroyView cancel page requests
                // that are still pending.
                mVodData.setTag(VOD_DATA);
                mQueue.add(mVodData);
            } else if (reqVo.type == VOD_FILTER) {
                GsonRequest<VodFilter> mVodFilter = new GsonRequest<VodFilter>(Request.Method.GET, reqVo.requestUrl + spgurl, VodFilter.class,
                        createVodFilterSuccessListener(), createVodFilterErrorListener()) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>();
                        return headers;
                    }

                };
                mQueue.add(mVodFilter);
            }
        }
    }

    private Response.Listener<VodFilter> createVodFilterSuccessListener() {
        String pgUrl = GlobalVar.INSTANCE.getBaseUrl2();
        return new Response.Listener<VodFilter>() {
            @Override
            public void onResponse(VodFilter response) {
                if (response != null) {

                    // The category is chosen by comparing VOD_TYPE with the same URLs built in
                    // initIntent, so the two places must change together. An unmatched URL leaves
                    // vodFilter as it was.
                    if (VOD_TYPE.equals(pgUrl + "/api.php/localhost/vod/?ac=list&class=tvplay")) {//电视剧
                        vodFilter = response.getTvplay();
                    } else if (VOD_TYPE.equals(pgUrl + "/api.php/localhost/vod/?ac=list&class=comic")) {//动漫
                        vodFilter = response.getComic();
                    } else if (VOD_TYPE.equals(pgUrl + "/api.php/localhost/vod/?ac=list&class=tvshow")) {//综艺
                        vodFilter = response.getTvshow();
                    } else if (VOD_TYPE.equals(pgUrl + "/api.php/localhost/vod/?ac=list&class=movie")) {//电影
                        vodFilter = response.getMovie();
                    } else if (VOD_TYPE.equals(pgUrl + "/api.php/localhost/vod/?ac=list&class=oumeiju")) {//欧美剧
                        vodFilter = response.getOumeiju();
                    } else if (VOD_TYPE.equals(pgUrl + "/api.php/localhost/vod/?ac=list&class=hanguoju")) {//韩国剧
                        vodFilter = response.getHanguoju();
                    } else if (VOD_TYPE.equals(pgUrl + "/api.php/localhost/vod/?ac=list&class=movie_4k")) {//4K电影
                        vodFilter = response.getMovie_4k();
                    } else if (VOD_TYPE.equals(pgUrl + "/api.php/localhost/vod/?ac=list&class=movie_ZB")) {
                        vodFilter = response.getMovie_ZB();
                    }

                    ArrayList<String> seachs = new ArrayList<String>();
                    seachs.add("搜索");
                    seachs.add("清空筛选");
                    // Four sort labels, whose positions index the sort array.
                    ArrayList<String> sorts = new ArrayList<String>();
                    sorts.add("综合");
                    sorts.add("热度优先");
                    sorts.add("评分最高");
                    sorts.add("最近更新");

                    // Only the first three filter entries are read, and each is routed by its
                    // field name. prop and start fill the year row and relabel it. A later entry
                    // for the same row replaces an earlier one.
                    if (vodFilter != null && vodFilter.size() > 0) {
                        String name = vodFilter.get(0).getField();
                        if (name.equals("type")) {
                            types = new ArrayList<String>(Arrays.asList(vodFilter.get(0).getValues()));
                        } else if (name.equals("year")) {
                            years = new ArrayList<String>(Arrays.asList(vodFilter.get(0).getValues()));
                        } else if (name.equals("area")) {
                            areas = new ArrayList<String>(Arrays.asList(vodFilter.get(0).getValues()));
                        } else if (name.equals("prop")) {
                            years = new ArrayList<String>(Arrays.asList(vodFilter.get(0).getValues()));
                            tv_filter_year.setText("动漫版本");
                        } else if (name.equals("start")) {
                            years = new ArrayList<String>(Arrays.asList(vodFilter.get(0).getValues()));
                            tv_filter_year.setText("开播时间");
                        }
                    }
                    if (vodFilter != null && vodFilter.size() > 1) {
                        String name = vodFilter.get(1).getField();
                        if (name.equals("type")) {
                            types = new ArrayList<String>(Arrays.asList(vodFilter.get(1).getValues()));
                        } else if (name.equals("year")) {
                            years = new ArrayList<String>(Arrays.asList(vodFilter.get(1).getValues()));
                        } else if (name.equals("area")) {
                            areas = new ArrayList<String>(Arrays.asList(vodFilter.get(1).getValues()));
                        } else if (name.equals("prop")) {
                            years = new ArrayList<String>(Arrays.asList(vodFilter.get(1).getValues()));
                            tv_filter_year.setText("动漫版本");
                        } else if (name.equals("start")) {
                            years = new ArrayList<String>(Arrays.asList(vodFilter.get(1).getValues()));
                            tv_filter_year.setText("开播时间");
                        }

                    }
                    if (vodFilter != null && vodFilter.size() > 2) {
                        String name = vodFilter.get(2).getField();
                        if (name.equals("type")) {
                            types = new ArrayList<String>(Arrays.asList(vodFilter.get(2).getValues()));
                        } else if (name.equals("year")) {
                            years = new ArrayList<String>(Arrays.asList(vodFilter.get(2).getValues()));
                        } else if (name.equals("area")) {
                            areas = new ArrayList<String>(Arrays.asList(vodFilter.get(2).getValues()));
                        } else if (name.equals("prop")) {
                            years = new ArrayList<String>(Arrays.asList(vodFilter.get(2).getValues()));
                            tv_filter_year.setText("动漫版本");
                        } else if (name.equals("start")) {
                            years = new ArrayList<String>(Arrays.asList(vodFilter.get(2).getValues()));
                            tv_filter_year.setText("开播时间");
                        }
                    }
                    // 全部 is inserted at position 0 of each row list, so server values start at
                    // position 1. A row whose list is missing or empty gets no adapter.
                    if (types != null && types.size() > 0) {
                        types.add(0, "全部");
                        typeFilterAdapter = new TypeDetailsSubMenuRecyleAdapter(requireContext(), types, 1);
                        filter_list_type.setAdapter(typeFilterAdapter);
                    }
                    if (years != null && years.size() > 0) {
                        years.add(0, "全部");
                        yearFilterAdapter = new TypeDetailsSubMenuRecyleAdapter(requireContext(), years, 2);
                        filter_list_year.setAdapter(yearFilterAdapter);
                    }
                    if (areas != null && areas.size() > 0) {
                        areas.add(0, "全部");
                        areaFilterAdapter = new TypeDetailsSubMenuRecyleAdapter(requireContext(), areas, 3);
                        filter_list_area.setAdapter(areaFilterAdapter);
                    }
                    // The sort row is always built, even when the category has no filter entries.
                    sorFilterAdapter = new TypeDetailsSubMenuRecyleAdapter(requireContext(), sorts, 4);
                    filter_list_sort.setAdapter(sorFilterAdapter);

                    // Clicks are wired only after all the adapters for this response exist, and
                    // they are routed to onItemClick(View, int, int).
                    setFilterAdapterListener();
                }
            }
        };
    }

    private void setFilterAdapterListener() {
        // The null checks cover rows that the category doesn't offer.
        if (typeFilterAdapter != null) {
            typeFilterAdapter.setOnItemClickListener(VodTypeFragment.this);
        }
        if (yearFilterAdapter != null) {
            yearFilterAdapter.setOnItemClickListener(VodTypeFragment.this);
        }
        if (areaFilterAdapter != null) {
            areaFilterAdapter.setOnItemClickListener(VodTypeFragment.this);
        }
        if (sorFilterAdapter != null) {
            sorFilterAdapter.setOnItemClickListener(VodTypeFragment.this);
        }
    }

    private Response.ErrorListener createVodFilterErrorListener() {
        return new Response.ErrorListener() {

            // A failed filter request leaves the rows without adapters. The grid and paging keep
            // working, and setFilterString treats those rows as unselected.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }


    private Response.Listener<VodTypeInfo> createVodDataSuccessListener() {
        return new Response.Listener<VodTypeInfo>() {
            @Override
            public void onResponse(VodTypeInfo response) {
                closeProgressDialog();
                // isLoading is cleared here and in the error listener, so pageDown may ask again.
                isLoading = false;
                Log.d(TAG, "createVodDataSuccessListener:" + response.toString());

                // A non-empty list means this response is a following page and is appended.
                // Otherwise the response starts the list.
                if (vodDatas != null && vodDatas.size() > 0) {
                    vodtypeinfo = response;
                    ArrayList<VodDataInfo> vodDatalist = (ArrayList<VodDataInfo>) response.getData();
                    // An empty or missing page adds nothing and leaves vodpageindex unchanged.
                    // pageindex then stays ahead of it, so pageDown's pageindex <= vodpageindex
                    // check stops further requests for this list.
                    if (vodDatalist != null && vodDatalist.size() > 0) {
                        vodDatas.addAll(vodDatalist);
                        vodpageindex = vodpageindex + 1;
                        vodtypeAdapter.changData(vodDatas);
                    }
                } else {
                    // A first page resets the received count and sets totalpage. A new adapter is
                    // built on this list, given its listeners, and then set on the grid.
                    vodpageindex = 1;
                    vodtypeinfo = response;
                    Log.v(TAG, "vodtypeinfo" + vodtypeinfo.getPageindex() + "...." + vodtypeinfo.getVideonum());

                    // count is read from the preferences loaded in onViewCreated.
                    int count = sp.getInt("count", 0);
                    if (count == 1) {
                        mediaHandler.sendEmptyMessage(6);
                    } else {
                        mediaHandler.sendEmptyMessage(7);
                    }
                    totalpage = vodtypeinfo.getTotalpage();

                    // Later pages are added to this list and passed to the adapter through
                    // changData.
                    vodDatas = (ArrayList<VodDataInfo>) response.getData();
                    vodtypeAdapter = new VodtypeRecyleAdapter(requireContext(), vodDatas, imageLoader);
                    initContentRecycleAdapter();
                    gv_type_details_grid.setAdapter(vodtypeAdapter);
                    // vodDatas is null when the response has no data list: an empty page.
                    emptyViewVisibility(vodDatas == null || vodDatas.isEmpty());
                }
            }
        };
    }

    private Response.ErrorListener createVodDataErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "error:" + error.toString());
                isLoading = false;

                // A timeout rolls pageindex back to the last page received, so the next pageDown
                // requests the failed page again. For example, with vodpageindex 2 and page 3
                // timing out, pageindex becomes 2 and the next request is page 3. With nothing
                // loaded, pageindex becomes 0.
                if (error instanceof TimeoutError) {
                    Logger.e(TAG, "请求超时");
                    Utils.showToast(MyApplication.application, getString(R.string.connect_timeout), R.drawable.customtoast_bg);
                    if (vodDatas != null && vodDatas.size() > 0) {
                        pageindex = vodpageindex;
                    } else {
                        pageindex = 0;
                    }
                } else if (error instanceof ParseError) {
                    // A parse error is treated as "no results": the grid is emptied.
                    pageindex = 2;
                    // No adapter yet when the very first page fails: the grid is empty already.
                    if (vodtypeAdapter != null) {
                        vodtypeAdapter.changData(new ArrayList<VodDataInfo>());
                    }

                    Utils.showToast(MyApplication.application, "亲，没有搜索到相关内容！", R.drawable.customtoast_bg);
                    Log.e(TAG, "ParseError=" + error.toString());
                } else if (error instanceof AuthFailureError) {
                    // Auth failures are only logged, and pageindex stays at the failed page. It
                    // stays ahead of vodpageindex, so pageDown keeps declining until the filter
                    // changes or the list is refreshed.
                    Log.e(TAG, "AuthFailureError=" + error.toString());
                }
                // The refresh header is closed for every kind of error, after the handling above.
                closeProgressDialog();
            }
        };
    }


    protected void setListener() {
        gv_type_details_grid.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                // For example, with 30 items loaded, item 29 visible, a downward scroll and page 1
                // of 5, pageDown runs and then applies its own checks.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // load the next page once the last item is visible while scrolling down
                if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1
                        && dy > 0 && pageindex < totalpage) {
                    pageDown();
                }
            }
        });
    }

    private void initContentRecycleAdapter() {
        vodtypeAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The id is the digits right after ids= in the item's link; for example, a link
                // containing ids=123&page=1 gives 123. With no match, an empty id is passed on.
                // position indexes vodDatas directly, so the list and the adapter must stay in
                // step.
                Pattern pattern = Pattern.compile("ids=(\\d+)"); //从链接中取出 ids 参数
                String nextlink = vodDatas.get(position).getNextlink();
                Matcher matcher = pattern.matcher(nextlink);   //开始匹配
                String sid = "";
                if (matcher.find()) {
                    sid = matcher.group(1);
                }
                // Any type containing MOVIE (MOVIE, MOVIE_4K, MOVIE_ZB) opens as MOVIE, and all
                // others open as TV.
                String typeTemp = "MOVIE";
                if (type.contains(typeTemp)){
                    typeTemp = "MOVIE";
                }else {
                    typeTemp = "TV";
                }
                VideoDetailPlayActivity.Companion.startLaunch(requireActivity(),sid,typeTemp,vodDatas.get(position).getState(),0);
            }
        });
        vodtypeAdapter.setOnItemSeletedListener(new VodtypeRecyleAdapter.OnItemSeletedListener() {

            // The last selected position, kept per listener. Each first page brings a new listener
            // that starts at 0.
            int seletedPostion = 0;

            @Override
            public void onItemSeleted(View view, int position) {
                // Positions 0 to 4 always move the layout to its start state. From 5 on, only a
                // move to a higher position moves it to the end; moving to a lower position that
                // is still 5 or more leaves it as it is.
                if (position < 5) {
                    if (motionLayout != null) {
                        motionLayout.transitionToStart();
                        isStart = true;
                    }
                } else if (seletedPostion < position) {
                    if (motionLayout != null) {
                        motionLayout.transitionToEnd();
                        isStart = false;
                    }
                }
                seletedPostion = position;
            }


        });
    }

    private void emptyViewVisibility(boolean visibility) {
        // The empty view is shown only while pageindex is 1 or less. Its one caller is the
        // first-page branch.
        if (visibility) {
            if (pageindex > 1) {
                return;
            }
            iv_empty.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.VISIBLE);
        } else {
            iv_empty.setVisibility(View.GONE);
            tv_empty.setVisibility(View.GONE);
        }

    }


    /* 下一页 */
    private void pageDown() {
        // Skips while a page is in flight; the page listeners clear the flag.
        if (isLoading) {
            return;
        }
        Log.v(TAG, "pageindex=" + pageindex + "....vodpageindex=" + vodpageindex);
        // Asks only while more pages remain and the last requested page has arrived. For example,
        // with totalpage 5, pageindex 2 and vodpageindex 2 go on to page 3, but pageindex 3 with
        // vodpageindex 2 waits.
        if (!(pageindex < totalpage && pageindex <= vodpageindex)) {
            return;
        }
        isLoading = true;
        pageindex = pageindex + 1;
        Log.v(TAG, "请求页数===" + pageindex);
        // filterString is null until a filter is first built, so an empty filter is used in its
        // place.
        if (filterString == null) {
            processLogic("");
        } else {

            processLogic(filterString);
        }
    }


    protected void showProgressDialog() {
    }

    protected void closeProgressDialog() {
        // The pull-to-refresh header is this page's progress display.
        gv_type_details_grid.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view starts its own queue (initView); its answers must not reach a page that is gone.
        mQueue.cancelAll(request -> true);
        mQueue.stop();
        // The next view starts over on page 1 without a filter, as its new grid and filter rows do.
        vodDatas = null;
        pageindex = 1;
        filterString = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
