/*
 * Shows one day's program as rows laid out on a horizontal timeline whose minute offsets are
 * counted from 10:00, with a time header, a draggable time marker, a current-time line and a poi
 * drawer popup. loadProgram fetches the day from the filter store's repository and hands the
 * mapped rows to ProgramLoadAction, which fills the schedule and overlay containers.
 * refreshProgram then sets each row's status, the current-time line, and the like and check
 * buttons. The two containers are read by the same row index, so their children must stay in the
 * same order. zoomScale sets the width of one minute, so a pinch rebuilds the header, the marker
 * and the rows. Timers and broadcast receivers run only between attach and detach.
 */
package com.bratero.android.ui.program;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import b.h.j.e_2;

import com.park.app.core.mapper.program.InstantMaptoViewModel;
import com.park.app.core.model.filter.FilterType;
import com.park.app.core.model.progress.Progress;
import com.park.app.core.model.schedule.program.Availability;
import com.park.app.core.model.schedule.program.ProgramRepository;
import com.park.app.core.model.schedule.program.ScheduleTag;
import com.park.app.core.model.schedule.program.Session;
import com.park.app.core.service.Analytics;
import com.park.app.core.service.ImageLoader;
import com.park.app.core.service.OrderService;
import com.park.app.core.service.ServiceLocator;
import com.park.app.core.store.check.CheckStore;
import com.park.app.core.store.check.CheckStoreImpl;
import com.park.app.core.store.filter.FilterStoreImpl;
import com.park.app.core.store.like.LikeStore;
import com.park.app.core.store.like.LikeStoreImpl;
import com.park.app.ui.common.poi.PoiDrawer;
import com.park.app.ui.program.AppSchedulers;
import com.park.app.ui.program.CenterRunnable;
import com.park.app.ui.program.ClosePoiListener;
import com.park.app.ui.program.FilterAdapter;
import com.park.app.ui.program.MarkerTickAction;
import com.park.app.ui.program.OverlayTouchInterceptor;
import com.park.app.ui.program.ProgramLoadAction;
import com.park.app.ui.program.RefreshAction;
import com.park.app.ui.program.RefreshErrorHandler;
import com.park.app.ui.program.RouteClickListener;
import com.park.app.ui.program.ScrollerTouchListener;
import com.park.app.ui.program.ShadowClickListener;
import com.park.app.ui.program.TimeLineOffsetRunnable;
import com.park.app.ui.program.TimeMarkerTouchListener;
import com.park.app.ui.program.TimerErrorHandler;
import com.park.app.util.broadcast.Broadcasts;
import com.park.app.util.log.Logger;
import com.park.app.util.log.Logger.Level;

import es.bratero.espana.R;

import org.kit.base.global.AppGlobals;
import org.kit.base.system.context.AppContext;
import org.kit.base.text.localize.Localizer;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import o.j0;
import o.w;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * Program layout displays the program schedules of a day on a time line.<br/>
 * It implements scale gestures to zoom-in and zoom-out.
 */
@android.annotation.SuppressLint("ClickableViewAccessibility")
public class ProgramLayout extends RelativeLayout {

	public static final String TAG = ProgramLayout.class.getSimpleName();

  /**
   * Read only by loadPoiDrawer, so a change takes effect only when the drawer and popup are
   * created again.
   */
  public boolean isWide = false;

  /**
   * The schedule rows live here; the overlay container below holds the row with the same index on
   * top of it.
   */
  public final NestedScrollView schedulesScroller;
	public final LinearLayout schedulesContainer;

	public final NestedScrollView overlaysScroller;
	public final LinearLayout overlaysContainer;
	
	public final HorizontalScrollView scroller;

	public final View timeMarker;
	public final TextView timeMarkerText;
	public final View timeMarkerHandle;

	public final View layoutShadow;
	public PoiDrawer poiDrawer;
	public PopupWindow poiDrawerPopup;

	public final AppCompatSpinner filterSpinner;
	
	/**
	 * Day passed to the last loadProgram call. It is reused when a pinch ends, and it gates the
	 * status and current-time logic in refreshProgram.
	 */
	public Date currentDate;

	/**
	 * Width of the leading stage-label column; every timeline x offset is measured from its right
	 * edge.
	 */
	public static final int LABEL_WIDTH = ImageLoader.dp(208.0f);

	/**
	 * Zoom factor in the range 1 to 3 once a pinch has changed it; getPixelsPerHour multiplies it
	 * into the width of one minute.
	 */
	public float zoomScale = 1.0f;
	/**
	 * Total header width in pixels, recomputed by each loadTimeLabels call.
	 */
	public int contentWidth = 0;

	/**
	 * Refresh subscription
	 */
	public j0 refreshSubscription;
	
	/**
	 * Marker refresh subscription
	 */
	public j0 markerSubscription;

	/**
	 * Like detector
	 */
	public final BroadcastReceiver likeReceiver = new BroadcastReceiver() {
		// Registered in onAttachedToWindow and released in onDetachedFromWindow, so like changes
		// update the rows only while the view is attached.
		@Override public void onReceive(Context context, Intent intent) {
			ProgramLayout.this.refreshLikeStates();
		}
	};

	/**
	 * Check detector
	 */
	public final BroadcastReceiver checkReceiver = new BroadcastReceiver() {
		// Registered and released together with likeReceiver; it updates only the check buttons.
		@Override public void onReceive(Context context, Intent intent) {
			ProgramLayout.this.refreshCheckStates();
		}
	};

	public interface SwipeRefreshCallback {
	}

	public SwipeRefreshCallback swipeRefreshCallback;
	
	/**
	 * Scale detector used to zoom the layout, between 1x and 3x
	 */
	public final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(AppContext.get(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
		// Zoom at onScaleBegin. Every onScale compares against this starting value, not against
		// the previous step.
		public float previousScale;
		// Set once a step has changed the zoom, so onScaleEnd reloads even if the pinch returns to
		// its starting zoom.
		public boolean cleared;
		
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			Logger.log(Level.DEBUG, TAG, "onScale " + detector.getScaleFactor(), null);

			// The factor is applied cumulatively and then clamped. For example, zoom 2.5 times a
			// factor of 1.5 gives 3.75, which becomes 3; zoom 1 times a factor of 0.8 stays at 1.
			ProgramLayout.this.zoomScale *= detector.getScaleFactor();
			ProgramLayout.this.zoomScale = Math.max(ProgramLayout.this.zoomScale, 1.0f);
			ProgramLayout.this.zoomScale = Math.min(ProgramLayout.this.zoomScale, 3.0f);

			// While the pinch runs, only the header and the marker are rebuilt; the rows stay
			// cleared until onScaleEnd loads the program again.
			if (ProgramLayout.this.zoomScale != this.previousScale) {
				this.cleared = true;
				ProgramLayout.this.clearViews();
				ProgramLayout.this.loadTimeLabels();
				ProgramLayout.this.loadTimeMarker();
			}

			return true;
		}

		@Override 
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			Logger.log(Level.DEBUG, TAG, "onScaleBegin scale:" + ProgramLayout.this.zoomScale, null);

			this.previousScale = ProgramLayout.this.zoomScale;
			this.cleared = false;
			
			return true;
		}
		
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			Logger.log(Level.DEBUG, TAG, "onScaleEnd old:" + this.previousScale + " new:" + ProgramLayout.this.zoomScale, null);
			
			// The reload happens if the zoom changed since onScaleBegin or the rows were cleared
			// during the pinch. A pinch that never changes the zoom does nothing.
			if (ProgramLayout.this.zoomScale != this.previousScale || this.cleared) {
				ProgramLayout.this.loadTimeLabels();
				// The program is fetched again because the row widths depend on the new zoom; the
				// posted CenterRunnable runs 100 ms later, after the rebuilt views have had time
				// to lay out.
				ProgramLayout.this.loadProgram(ProgramLayout.this.currentDate, true);
				ProgramLayout.this.refreshProgram();

				Logger.log(Level.DEBUG, TAG, "center", null);
				ProgramLayout.this.postDelayed(new CenterRunnable(ProgramLayout.this), 100);
			}
		}
	});

	/** Forwards single taps on the overlay to the touched row */
	public final e_2 gestureDetector = new e_2(AppContext.get(), new GestureDetector.SimpleOnGestureListener() {
		public final boolean onSingleTapConfirmed(MotionEvent event) {
			View touchedChild = null;
			// The touch is converted to content coordinates: the scroll offset is added and the
			// header line height is removed. A negative result means the tap hit the header.
			float y = event.getY() + ProgramLayout.this.overlaysScroller.getScrollY()
				- ProgramLayout.this.getResources().getDimensionPixelSize(R.dimen.program_line_height);
			
			if (!(y < 0.0f)) {
				// Child heights are summed until the total passes y. For example, with rows 100 px
				// high and y = 250, the totals are 100, 200 and 300, so the third row is chosen.
				for (int i = 0, h = 0; i < ProgramLayout.this.overlaysContainer.getChildCount(); i++) {
					View child = ProgramLayout.this.overlaysContainer.getChildAt(i);
					h += child.getHeight();
					
					if (h > y) {
						touchedChild = child;
						break;
					}
				}
			}

			// A tap on the header or below the last row closes the poi drawer instead of reaching
			// a row.
			if (touchedChild == null) {
				ProgramLayout.this.closePoiDrawer();
			} else {
				long downTime = SystemClock.uptimeMillis();
				long eventTime = SystemClock.uptimeMillis();
				
				float x = event.getX();
				// The synthetic down and up events land at the vertical middle of the row and keep
				// the original x, so the row handles them as its own tap at that horizontal
				// position.
				float ytouched = touchedChild.getHeight() / 2;

				MotionEvent downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, ytouched, 0);

				touchedChild.dispatchTouchEvent(downEvent);
				
				MotionEvent upEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, event.getX(), ytouched, 0);
				
				touchedChild.dispatchTouchEvent(upEvent);
			}
			
			return true;
		}
		
		@Override 
		public boolean onDown(MotionEvent event) {
			return true;
		}
	});

	/**
	 * Field initializers run before this body, so zoomScale is already 1 when loadTimeLabels sizes
	 * the header here.
	 */
	public ProgramLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0);

		Logger.log(Level.DEBUG, TAG, "ProgramLayout", null);

		LayoutInflater.from(context).inflate(R.layout.program_layout, this);

		this.schedulesScroller = (NestedScrollView) this.findViewById(R.id.program_schedules_scroller);
		this.schedulesContainer = (LinearLayout) this.findViewById(R.id.program_schedules_container);
		
		this.overlaysScroller = (NestedScrollView) this.findViewById(R.id.program_overlays_scroller);
		this.overlaysContainer = (LinearLayout) this.findViewById(R.id.program_overlays_container);

		this.scroller = (HorizontalScrollView) this.findViewById(R.id.program_scroller);
		this.scroller.setOnTouchListener(new ScrollerTouchListener(this));

		this.loadTimeLabels();
		
		// loadTimeMarker reads timeMarker, timeMarkerText and timeMarkerHandle, so it must run
		// after these three are assigned.
		this.timeMarker = this.findViewById(R.id.program_time_marker);
		this.timeMarkerText = (TextView) this.findViewById(R.id.program_time_marker_text);
		this.timeMarkerHandle = this.findViewById(R.id.program_time_marker_handle);
		this.loadTimeMarker();

		this.layoutShadow = this.findViewById(R.id.program_layout_shadow);
		this.layoutShadow.setOnClickListener(new ShadowClickListener(this));

		// Init poi drawer popup
		this.loadPoiDrawer();
		
		// Load filter
		this.filterSpinner = (AppCompatSpinner) this.findViewById(R.id.program_filter);
		this.filterSpinner.setAdapter(new FilterAdapter(this.getContext()));

		this.findViewById(R.id.program_overlay_touch_interceptor).setOnTouchListener(new OverlayTouchInterceptor(this));

		Logger.log(Level.DEBUG, TAG, "ProgramLayout", null);
	}

	/**
	 * Empties both row containers and hides the marker and the current-time line.
	 * updateTimeMarkerLabel shows the marker again, and refreshProgram shows the line again.
	 */
	public void clearViews() {
		Logger.log(Level.DEBUG, TAG, "clear", null);
		this.schedulesContainer.removeAllViews();
		this.overlaysContainer.removeAllViews();
		
		Logger.log(Level.DEBUG, TAG, "hideTimeMarker", null);
		this.timeMarker.setVisibility(View.GONE);

		Logger.log(Level.DEBUG, TAG, "hideTimeIndicator", null);
		this.findViewById(R.id.program_time_line).setVisibility(View.GONE);
	}

	/**
	 * Closes the poi drawer, and hides its shadow layer.
	 */
	public void closePoiDrawer() {
		Logger.log(Logger.Level.DEBUG, TAG, "closePoiDrawer", null);

		// The shadow fades to 0 alpha over 250 ms and is set to GONE only when the fade ends; the
		// popup is dismissed at once.
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this.layoutShadow, "alpha", 0.0f);
		alphaAnimator.setDuration(250);
		alphaAnimator.addListener(new AnimatorListenerAdapter()	{
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				ProgramLayout.this.layoutShadow.setVisibility(View.GONE);
			}
		});
		
		alphaAnimator.start();
		this.poiDrawerPopup.dismiss();
	}

	/**
	 * A null or empty label hides the text and the divider, leaving a blank spacer whose width
	 * comes from the layout params the caller passes to addView.
	 */
	public final View createTimeView(LayoutInflater inflater, LinearLayout container, String label) {
		Logger.log(Level.DEBUG, TAG, "createTimeView", null);
		View timeItem = inflater.inflate(R.layout.program_time_item, container, false);
		
		if (TextUtils.isEmpty(label)) {
			timeItem.findViewById(R.id.program_time_item_label).setVisibility(View.GONE);
			timeItem.findViewById(R.id.program_time_item_divider).setVisibility(View.GONE);
		} else {
			TextView labelView = (TextView) timeItem.findViewById(R.id.program_time_item_label);
			labelView.setText(label);
		}
		
		return timeItem;
	}

	/**
	 * Creates the poi drawer and the popup window holding it.
	 */
	public final void loadPoiDrawer() {
		Logger.log(Level.DEBUG, TAG, "loadPoiDrawer", null);

		// Wide layout: a 432 dp panel at full height that slides in from the right. Otherwise the
		// popup is full width, wraps its height and pulls up from the bottom.
		int width = this.isWide ? ImageLoader.dp(432.0f) : LayoutParams.MATCH_PARENT;
		int height = !this.isWide ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
		this.poiDrawer = new PoiDrawer(this.getContext(), this.isWide);
		
		this.poiDrawer.setOnCloseClickListener(new ClosePoiListener(this));
		this.poiDrawer.setOnRouteClickListener(new RouteClickListener(this));

		this.poiDrawerPopup = new PopupWindow(this.poiDrawer, width, height);
		this.poiDrawerPopup.setAnimationStyle(this.isWide ? R.style.Anim_SlideInOutFromRight : R.style.Anim_PullUpPushDown);
	}

	/**
	 * Loads the program layout
	 *
	 * @param date day of the program to load
	 * @param full flag passed on to the load action
	 */
	public void loadProgram(Date date, boolean full) {
		Logger.log(Level.DEBUG, TAG, "loadProgram", null);
		
		// currentDate is set before the repository check, so a call that returns early still
		// changes the day used by later refreshes.
		this.currentDate = date;
		FilterType filter;
		ProgramRepository programRepository = ((FilterStoreImpl) ServiceLocator.filterStore()).getRepository();
		if (programRepository == null) return;
		filter = ((FilterStoreImpl) ServiceLocator.filterStore()).getFilter();
		// The spinner is set from the stored filter before the listener is attached, and the
		// listener is replaced on each load; a user selection writes the FilterType at that
		// position back to the store.
		filterSpinner.setSelection(filter.index());
		filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				((FilterStoreImpl) ServiceLocator.filterStore()).setFilter(FilterType.values()[pos]);
			}

			public void onNothingSelected(AdapterView<?> parent) {
				((FilterStoreImpl) ServiceLocator.filterStore()).setFilter(FilterType.ALL);
			}
		});

		// Rows are removed at once, and ProgramLoadAction fills them again when the asynchronous
		// load delivers its result.
		this.schedulesContainer.removeAllViews();
		this.overlaysContainer.removeAllViews();

		programRepository.load(this.currentDate).j(AppSchedulers.INSTANCE)
				.F(new InstantMaptoViewModel(this.currentDate, ServiceLocator.filterStore(), ServiceLocator.likeStore(), ServiceLocator.checkStore())).k(o.m0.e.p.INSTANCE)
				.D().a(OrderService.INSTANCE)
				.x(new ProgramLoadAction(this, full));
	}
	
	/**
	 * Updates the layout of the time marker line.
	 */
	public final void loadTimeMarker() {
		Logger.log(Level.DEBUG, TAG, "loadTimeMarker", null);

		View shadow = this.findViewById(R.id.program_time_line);
		// The current translation of the time line is passed, rounded, to TimeLineOffsetRunnable.
		// Posting to the scroller runs it on the UI thread after the calls already queued there.
		float x = shadow.getTranslationX();
		this.scroller.post(new TimeLineOffsetRunnable(this, Math.round(x)));

		this.updateTimeMarkerLabel();
		
		// A new handle listener is installed on every call, including each zoom step.
		this.timeMarkerHandle.setOnTouchListener(new TimeMarkerTouchListener(this));
	}

	/**
	 * Loads the time line labels.
	 */
	public final void loadTimeLabels() {
		Logger.log(Logger.Level.DEBUG, TAG, "loadTimer", null);

		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		int p = 0;

		LinearLayout container = (LinearLayout) this.findViewById(R.id.program_time_container);
		container.removeAllViews();
		
		// getPixelsPerHour is the width of one minute here: half-hour spacers get 30 times it, and
		// hour columns get 60 times it.
		int width30Before10 = this.getPixelsPerHour() * 30;
		int width = this.getPixelsPerHour() * 60;
		LinearLayout.LayoutParams layoutParams30MinuteWidth = new LinearLayout.LayoutParams(width30Before10, LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams layoutParamsHourWidth = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
		// Stage label
		container.addView(this.createTimeView(inflater, container, null), new LinearLayout.LayoutParams(LABEL_WIDTH, LayoutParams.MATCH_PARENT));
		// p adds up the same widths that are given to the added views, so contentWidth matches the
		// real header width.
		p+=LABEL_WIDTH;

    // On tablets the 10:00 column is added after the leading half hour as well. The width sum
    // stays in step with the views actually added.
    if (ImageLoader.isTablet()) {
			// 30min before 10:00
      container.addView(this.createTimeView(inflater, container, null), layoutParams30MinuteWidth);
      // 10:00
      container.addView(this.createTimeView(inflater, container, "10:00"), layoutParamsHourWidth);
      p+=width30Before10;
      p+=width;
    } else {
      // 30min before 10:00
      container.addView(this.createTimeView(inflater, container, null), layoutParams30MinuteWidth);
      // 10:00
      container.addView(this.createTimeView(inflater, container, "10:00"), layoutParamsHourWidth);
      p+=width30Before10;
      p+=width;
    }
		// 11:00 -> 23:00
		for (int i = 11; i <= 23; i++) {
			// With the leading half hour, the 10:00 column, the thirteen columns from 11:00 to
			// 23:00 and the trailing half hour, the header spans 900 minutes plus LABEL_WIDTH. At
			// zoom 1 that is LABEL_WIDTH + 900 × dp(1).
			container.addView(this.createTimeView(inflater, container, "" + i + ":00"), layoutParamsHourWidth);
			p+=width;
		}
		

		container.addView(this.createTimeView(inflater, container, null), layoutParams30MinuteWidth);
		p+=width30Before10;
		
		this.contentWidth = p;
	}

	public final int getPixelsPerHour() {
		// The result is converted to pixels by ImageLoader.dp, so at zoom 3 one minute is dp(3).
		return ImageLoader.dp(1.0f * this.zoomScale);
	}

	public final void refreshProgram() {
		Logger.log(Level.DEBUG, TAG, "refresh", null);
		
		// updateTimeMarkerLabel and setItemState are not used for this time; the row states and
		// the current-time line below are both based on this one value.
		Date updateTime = Calendar.getInstance(Locale.FRANCE).getTime();

		Logger.log(Level.DEBUG, TAG, "refreshState", null);
		// Row states are computed only when the loaded day is not after ImageLoader.now(); for a
		// later day the statuses are left as they are.
		if (currentDate != null && !currentDate.after(ImageLoader.now())) {
			for (int r = 0; r < this.schedulesContainer.getChildCount(); r++) {
        // Each schedule row's tag must be a ScheduleTag. Its startTime is parsed as an integer, so
        // a non-numeric value throws NumberFormatException.
        ScheduleTag scheduleTag = (ScheduleTag) ((ViewGroup) this.schedulesContainer.getChildAt(r)).getTag();

				// Look for the next session
				Session nextSession = null;
				Date nextStart = null;
				for (Session session : scheduleTag.sessions) {
					Date sessionStart = session.start();
					// Among the sessions whose atHour time is still in the future, the one with
					// the earliest start is kept.
					if (updateTime.before(session.atHour(Integer.parseInt(scheduleTag.startTime))) && (nextSession == null || nextStart.after(sessionStart))) {
						nextSession = session;
						nextStart = sessionStart;
					}
				}

				// If next session does not exists, no status is shown
				if (nextSession == null) {
					// With no upcoming session, -1 hides the row's status text.
					this.setItemState(r, null, -1);
				} else {
          Progress progress = Analytics.getInstance().getProgress(scheduleTag.id, nextSession);
          // A session counts as complete when its progress reaches 100 percent, and complete
          // sessions are treated like sessions marked FULL.
          boolean complete = progress != null && progress.percent() >= 100;
					// A null or blank title counts as having no content, and that picks which
					// branch below is used.
					boolean noContent = nextSession.title==null || nextSession.title.trim().length()==0;
					boolean passed = nextSession.start().before(updateTime);
					boolean ended = !passed && nextSession.end().before(updateTime);
					boolean full = nextSession.status == Availability.FULL || complete;
					if(noContent && passed) {
						// Ongoing
						this.setItemState(r, nextSession, 1);
					} else if(noContent && ended && !full) {
						// Open
						this.setItemState(r, nextSession, 0);
					} else if(noContent && ended) {
						// Ongoing
						this.setItemState(r, nextSession, 1);
					} else if(!noContent && passed) {
						// Open
						this.setItemState(r, nextSession, 0);
					} else if(!noContent && full)
					// Full
						this.setItemState(r, nextSession, 1);
					else {
						this.setItemState(r, nextSession, -1);
					}

				}
			}
		}

		Logger.log(Level.DEBUG, TAG, "refreshTimeIndicator", null);

		// View for current time
		boolean currentDay = this.currentDate!=null && this.currentDate.before(ImageLoader.now());
		View timeLine = this.findViewById(R.id.program_time_line);
		if (!currentDay) {
			timeLine.setVisibility(View.GONE);
		} else {
			timeLine.setVisibility(View.VISIBLE);
      Calendar calendar = Calendar.getInstance(Locale.FRANCE);
      calendar.setTime(updateTime);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			// Minutes since 10:00. For example, at 14:45 it is 60 × 4 + 45 = 285, so the line sits
			// at LABEL_WIDTH + 285 minute widths; before 10:00 the value is negative.
			int real = 60 * (hour - Integer.parseInt("10")) + minute - Integer.parseInt("00");
			int marginLeft = LABEL_WIDTH + (this.getPixelsPerHour() * real);
			timeLine.setTranslationX(marginLeft);

			for (int r = 0; r < this.schedulesContainer.getChildCount(); r++) {
				ViewGroup container = (ViewGroup) this.schedulesContainer.getChildAt(r);
				View shadow = container.findViewById(R.id.program_item_time_shadow);
				ViewGroup.LayoutParams lps = shadow.getLayoutParams();
				// Each row's time shadow is stretched to the line position, covering the part of
				// the row left of the current time.
				lps.width = marginLeft;
				shadow.setLayoutParams(lps);
				shadow.setVisibility(View.VISIBLE);
			}
		}

		this.updateTimeMarkerLabel();

    // Refresh likes
    this.refreshLikeStates();

    // Refresh checks
    this.refreshCheckStates();
	}

  /**
   * Each overlay row's tag is read as the String key for the like store, so every overlay row must
   * carry one.
   */
  public final void refreshLikeStates() {
    LikeStore likeStore = ServiceLocator.likeStore();
    FilterType filterType = ((FilterStoreImpl) ServiceLocator.filterStore()).getFilter();

    for (int i = 0; i < this.overlaysContainer.getChildCount(); i++) {
      View rowView = this.overlaysContainer.getChildAt(i);
      View likeView = rowView.findViewById(R.id.program_item_like);
      String s = (String) rowView.getTag();
			likeView.setSelected(((LikeStoreImpl) likeStore).isLiked(s));

      // The like button is hidden while the CHECKED or UNCHECKED filter is active, and visible for
      // any other filter and for null.
      boolean fab_like_only_visible_in_already_happened_filter = filterType !=null && (FilterType.CHECKED == filterType || FilterType.UNCHECKED == filterType);
      likeView.setVisibility(fab_like_only_visible_in_already_happened_filter ? View.GONE : View.VISIBLE);
    }
  }

	public final void updateTimeMarkerLabel() {
		float markerTranslationX = this.timeMarker.getTranslationX();
		// The marker's translation plus dp(24) minus dp(2) plus the horizontal scroll gives the
		// marker position in content coordinates.
		float x = markerTranslationX + ImageLoader.dp(24.0f) - ImageLoader.dp(2.0f) + this.scroller.getScrollX();
		Calendar time = Calendar.getInstance(Locale.FRANCE);
		time.set(Calendar.HOUR_OF_DAY, Integer.parseInt("10"));
		time.set(Calendar.MINUTE, Integer.parseInt("00"));
		// The pixel offset past LABEL_WIDTH is divided by the minute width and rounded, then added
		// to 10:00 today. For example, an offset of 150 at a minute width of 2 is 75 minutes,
		// which shows 11:15.
		time.add(Calendar.MINUTE, Math.round((x - LABEL_WIDTH) / this.getPixelsPerHour()));
		String text = FastDateFormat.cache.getInstance("HH:mm", null, null).format(time.getTime());
		this.timeMarkerText.setText(text);
		
		// This also re-shows the marker after clearViews hid it.
		this.timeMarker.setVisibility(View.VISIBLE);
	}

  public final void refreshCheckStates() {
    CheckStore checkStore = ServiceLocator.checkStore();
    FilterType filterType = ((FilterStoreImpl) ServiceLocator.filterStore()).getFilter();

    for (int i = 0; i < this.overlaysContainer.getChildCount(); i++) {
      View rowView = this.overlaysContainer.getChildAt(i);
      View checkView = rowView.findViewById(R.id.program_item_check);
      String s = (String) rowView.getTag();
			checkView.setSelected(((CheckStoreImpl) checkStore).isChecked(s));
      // The check button is visible only in the CHECKED and UNCHECKED filters, the opposite of the
      // like button; a null filter hides it.
      boolean fab_check_only_visible_in_not_yet_happened_filter = !(FilterType.CHECKED == filterType || FilterType.UNCHECKED == filterType);
      checkView.setVisibility(fab_check_only_visible_in_not_yet_happened_filter ? View.GONE : View.VISIBLE);
    }
  }

	/**
	 * Sets the status of the item at the given row.
	 *
	 * @param row row
	 * @param nextSession session this status is attached to
	 * @param state 0 for open, 1 for ongoing, any other value hides the status
	 */
	public final void setItemState(int row, Session nextSession, int state) {
		Logger.log(Logger.Level.DEBUG, TAG, "setState " + row + " " + state, null);
    // The status text is in the overlay row, and the sessions to recolor are in the schedule row
    // with the same index, so row must exist in both containers.
    ViewGroup rowView = (ViewGroup) this.overlaysContainer.getChildAt(row);
    boolean show = state == 0 || state == 1;
    AppCompatTextView view = (AppCompatTextView) rowView.findViewById(R.id.program_item_status_text);
    view.setVisibility(show ? View.VISIBLE : View.GONE);
    Localizer localizer = AppGlobals.localizer;
    // The text and color are set even when the status is hidden; any state other than 0 uses the
    // ongoing string and the accent color.
    view.setText(localizer.resolve(localizer.strings.get(state == 0 ? "program.status.open" : "program.status.ongoing")));
    view.setTextColor(getResources().getColor(state == 0 ? R.color.pistachio : R.color.brandPrimaryAccent));
		if(nextSession !=null && show) {
			// Changes background colour of sessions
			RelativeLayout sessions = (RelativeLayout) ((ViewGroup) this.schedulesContainer.getChildAt(row)).findViewById(R.id.program_item_sessions_container);
			for (int s = 0; s < sessions.getChildCount(); s++) {
				View session = sessions.getChildAt(s);
				Session sessionAtLine = (Session) session.getTag();
				// Sessions are matched by equals against each child's tag, and only the matching
				// child's background changes. Children that do not match keep whatever background
				// they already have.
				if(nextSession.equals(sessionAtLine)) {
					session.setBackgroundResource(state == 0 ? R.color.pistachio : R.color.brandPrimaryAccent);
				}
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Logger.log(Logger.Level.DEBUG, TAG, "onAttachedToWindow", null);

		// Both timers start at once: a program refresh every 30 seconds and a marker tick every
		// 100 ms. Their handles are kept so that detach can stop them.
		this.refreshSubscription = w.o(0, 30, TimeUnit.SECONDS).t()
        .a(OrderService.INSTANCE).y(new RefreshAction(this), RefreshErrorHandler.INSTANCE);
		this.markerSubscription = w.o(0, 100, TimeUnit.MILLISECONDS).t()
				.a(OrderService.INSTANCE).y(new MarkerTickAction(this), TimerErrorHandler.INSTANCE);
    Broadcasts.register(LikeStoreImpl.ACTION_LIKE_CHANGED, this.likeReceiver);
    Broadcasts.register(CheckStoreImpl.ACTION_CHECK_CHANGED, this.checkReceiver);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Logger.log(Logger.Level.DEBUG, TAG, "onDetachedFromWindow", null);

		// Release poi drawer
		this.poiDrawer.release();
		// Hide pop up
		this.poiDrawerPopup.dismiss();

		this.refreshSubscription.unsubscribe();
		this.markerSubscription.unsubscribe();

		Broadcasts.manager.d(likeReceiver);
		Broadcasts.manager.d(checkReceiver);
	}

  /**
   * The callback is only stored here; nothing else in this class reads it.
   */
  public void setSwipeRefreshCallback(SwipeRefreshCallback callback) {
    this.swipeRefreshCallback = callback;
  }
	
}
