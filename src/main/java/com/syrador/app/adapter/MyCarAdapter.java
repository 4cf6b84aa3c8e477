/*
 * RecyclerView adapter that lists cars in swipeable rows, each with a photo, brand, plate and
 * delete button. The mode given at construction decides what tapping a row does: 1 opens the
 * nearby-passenger screen for that car and finishes the host activity, 3 and 4 report the tap to
 * the listener, and other modes attach no row click. The delete button closes the swipe menu and
 * reports the row's position to the listener, which setListener must supply before any such click.
 */
package com.syrador.app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.minenor.network.entity.response.MyCarEntity;
import com.syrador.app.R;
import com.syrador.app.ui.NearbyPassengerActivity;
import com.syrador.app.util.AppUtils;
import com.syrador.app.util.ImageLoader;
import com.syrador.app.widget.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class MyCarAdapter extends RecyclerView.Adapter<MyCarAdapter.CarViewHolder> {

    private LayoutInflater inflater;
    /**
     * Created empty; callers fill it through getCars and then notify the adapter.
     */
    private List<MyCarEntity> cars;
    GeoCoder geoCoder;
    Activity activity;
    private OnCarClickListener<MyCarEntity> listener;
    private int mode;

    public MyCarAdapter(Activity activity, int mode) {
        inflater = LayoutInflater.from(activity);
        cars = new ArrayList<>();
        geoCoder = GeoCoder.newInstance();
        this.activity = activity;
        this.mode = mode;
    }

    public List<MyCarEntity> getCars() {
        return cars;
    }

    @Override
    public CarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CarViewHolder holder, int position) {
        bindCar(holder, position);
    }

    public CarViewHolder createHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.my_car_item, parent, false);
        return new CarViewHolder(view);
    }

    //绑定数据
    public void bindCar(final CarViewHolder holder, int position) {

        if (cars == null || cars.size() == 0) {
            return;
        }

        final MyCarEntity car = cars.get(position);

        ImageLoader.loadAvatar(activity, car.vehiclePhotos, holder.carImage);

        holder.brandText.setText(AppUtils.emptyToDash(car.vehicleBrand));
        holder.plateText.setText(AppUtils.emptyToDash(car.vehicleNo));

        switch (mode) {
            case 1:
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The car bound to this row is passed along, and finish then removes this
                        // list screen from the back stack.
                        NearbyPassengerActivity.launch(activity, car);
                        activity.finish();
                    }
                });
                break;
            case 3:
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition is read at click time, so it reflects inserts or
                        // removals made since binding; it is RecyclerView.NO_POSITION (-1) while a
                        // layout update is pending.
                        listener.onCarClick(holder.getAdapterPosition(), car);
                    }
                });
                break;
            case 4:
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onCarClick(holder.getAdapterPosition(), car);
                    }
                });
                break;
            // mode is private and never changes after construction, so in these modes no row of
            // this adapter ever gets a click listener.
            default:
                break;
        }
        // The row's root view is cast to SwipeMenuLayout, so my_car_item must use that as its
        // root. The menu closes before the listener is told, and the position is read at click
        // time, as for row taps.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SwipeMenuLayout) holder.itemView).closeMenu();

                listener.onDelete(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return cars != null ? cars.size() : 0;
    }

    public static class CarViewHolder extends RecyclerView.ViewHolder {
        ImageView carImage;
        TextView brandText;
        TextView plateText;
        LinearLayout itemLayout;
        Button deleteButton;

        /**
         * Every view is looked up once per holder, so bindCar only sets data and listeners.
         */
        public CarViewHolder(View view) {
            super(view);
            carImage = (ImageView) view.findViewById(R.id.my_car_img);
            brandText = (TextView) view.findViewById(R.id.my_car_carBrand);
            plateText = (TextView) view.findViewById(R.id.my_car_License_plate);
            itemLayout = (LinearLayout) view.findViewById(R.id.my_car_item);
            deleteButton = (Button) view.findViewById(R.id.btnDelete);
        }
    }

    public void setListener(OnCarClickListener<MyCarEntity> listener) {
        this.listener = listener;
    }

    /**
     * T is the row item type; onCarClick fires only in modes 3 and 4, while onDelete fires in
     * every mode.
     */
    public interface OnCarClickListener<T> {
        void onCarClick(int position, T car);
        void onDelete(int position);
    }

}
