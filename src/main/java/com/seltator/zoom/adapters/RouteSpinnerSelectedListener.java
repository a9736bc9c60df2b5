/*
 * Applies a route the user picked for a tour plan row. RouteSpinnerTouchListener sets
 * isRouteSpinnerTouch and selectedPosition when the spinner is touched. Only after such a touch
 * does a selection here go on: it looks up the route's number in RouteInfo, writes name and number
 * into the TourPlanMasterDO, stores it at selectedPosition, clears the flag, refreshes the list
 * and notifies the host. Selections without a prior touch, such as those fired while rows are
 * bound, are ignored.
 */
package com.seltator.zoom.adapters;

import android.view.View;
import android.widget.AdapterView;

import com.seltator.zoom.DO.TourPlanMasterDO;
import com.seltator.zoom.R;
import com.seltator.zoom.service.MiscellaneousService;

import java.util.ArrayList;

class RouteSpinnerSelectedListener implements AdapterView.OnItemSelectedListener{

    final GridAdaptor adaptor;
    final TourPlanMasterDO tourPlanMasterDO;
    final MiscellaneousService miscellaneousService;

    RouteSpinnerSelectedListener(GridAdaptor adaptor, TourPlanMasterDO tourPlanMasterDO, MiscellaneousService miscellaneousService) {
        this.adaptor = adaptor;
        this.tourPlanMasterDO = tourPlanMasterDO;
        this.miscellaneousService = miscellaneousService;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        if(adaptor.isRouteSpinnerTouch ) {
        try {
            // The DEFAULT_ROW_BG tag on the adaptor's shared tourDetailHolder spinner holds the
            // last handled position. Selecting that same position again does nothing.
            int tag = (int) adaptor.tourDetailHolder.spnrRoutes.getTag(R.id.DEFAULT_ROW_BG);
            if (tag != position) {
                adaptor.tourDetailHolder.spnrRoutes.setTag(R.id.DEFAULT_ROW_BG, position);
                // Spinner rows run one ahead of routeList. For example, spinner position 3 maps to
                // routeList index 2. Position 0 gives -1, whose get throws and is caught below.
                position = position - 1;


                // Quotes in the route name are doubled so they stay inside the SQL literal
                String escapedRouteName = String.valueOf(adaptor.routeList.get(position)).replace("'", "''");
                ArrayList<String> routeNumber = miscellaneousService.getColumn("Select RouteNumber from RouteInfo where RouteName = '" + escapedRouteName + "'", "RouteNumber");
                // Only the first matching RouteNumber is used. If there is no match, get throws,
                // the catch below takes it, and the row's model is left as it was.
                String newRouteNumber = routeNumber.get(0);
                tourPlanMasterDO.routeName = adaptor.routeList.get(position);
                tourPlanMasterDO.routeNumber = newRouteNumber;


                adaptor.OBJlist.set(adaptor.selectedPosition, tourPlanMasterDO);

                // The flag is cleared before notifyDataSetChanged, so selections fired while rows
                // rebind are skipped.
                adaptor.isRouteSpinnerTouch=false;


                adaptor.notifyDataSetChanged();
                adaptor.adapterCallBackListener.adapterCallBack("");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
