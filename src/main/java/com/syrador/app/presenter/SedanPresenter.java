/*
 * Presenter for the sedan ride screens: it sends requests through RetrofitClient and builds the
 * views for the fare form, the wait countdown, the accepted-driver card and the driver-side
 * passenger item. It also stores order rows locally with LitePal. Every request callback treats a
 * status of the literal text "false" as failure and anything else as success, then reports to the
 * NearDriverListener. Fields tie the parts together: the fare form sets price and passengerCount
 * for the getters, createOrderTakingView sets the views that showOrderInProgress changes, and
 * createOrderItemView sets the label and ids that the receivePassenger and updateOrderStatus
 * callbacks reuse. So each view builder must run before any method that touches its fields.
 */
package com.syrador.app.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.minenor.network.RetrofitClient;
import com.minenor.network.callback.CallbackRequest;
import com.minenor.network.callback.ResultCallback;
import com.minenor.network.entity.request.CancelOrder;
import com.minenor.network.entity.request.CancelOrderBeforeMatch;
import com.minenor.network.entity.request.FindNearDriverEntity;
import com.minenor.network.entity.request.HttpResult;
import com.minenor.network.entity.request.PassengerReleaseOrderRequestEntity;
import com.minenor.network.entity.request.QueryMoneyRequest;
import com.minenor.network.entity.request.ReceivePassengerRequest;
import com.minenor.network.entity.request.StoragePositionEntity;
import com.minenor.network.entity.request.UpdateOrderStatusRequest;
import com.minenor.network.entity.response.CarMoneyEntity;
import com.minenor.network.entity.response.NearDriverEntity;
import com.minenor.network.entity.response.PassengerEntity;
import com.syrador.app.R;
import com.syrador.app.base.AppConstants;
import com.syrador.app.callback.NearDriverListener;
import com.syrador.app.entity.AdminMessageEntity;
import com.syrador.app.entity.db.entity.DriverOrderEntity;
import com.syrador.app.entity.db.entity.PassengerOrderEntity;
import com.syrador.app.ui.navigation.ChatActivity;
import com.syrador.app.util.DateUtils;
import com.syrador.app.util.EventTracker;
import com.syrador.app.util.AppUtils;
import com.syrador.app.util.ImageLoader;
import com.syrador.app.util.PrefsHelper;
import com.syrador.app.util.TickTimer;
import com.syrador.app.widget.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SedanPresenter {

    private Context mContext;
    private NearDriverListener mView;
    /**
     * Fare text for the passenger count now selected. It is null until createDemandView runs, and
     * then always one of CAR_1 to CAR_4.
     */
    private String price;
    /**
     * Starts at "1" to match the spinner's first entry, so getPassengerCount has a value before
     * the user picks anything.
     */
    private String passengerCount = "1";
    /**
     * Assigned only in createCarWaitView, so stopCountDown depends on that method having run
     * first.
     */
    TickTimer mCountDownTimer;
    /**
     * Set by createOrderTakingView and hidden later by showOrderInProgress once the ride is under
     * way.
     */
    private Button mCancelButton;
    private TextView mStateText;
    /**
     * Set by createOrderItemView. The receivePassenger and updateOrderStatus callbacks rewrite its
     * text and click handler, so those calls need an item view to exist.
     */
    private TextView mOrderStateText;
    /**
     * The passenger shown in the last item view. Retry handlers built inside the network callbacks
     * read it.
     */
    private PassengerEntity mPassenger;
    /**
     * Same value as the parameter of the last createOrderItemView call. The callbacks in
     * receivePassenger and updateOrderStatus read it from here.
     */
    private String driverOrderId;

    public SedanPresenter(Context context, NearDriverListener view) {
        mContext = context;
        mView = view;
    }

    /**
     * On success the listener gets the driver list from the response data. On failure it gets only
     * the server message.
     */
    public void findNearDriver(FindNearDriverEntity findNearDriverEntity) {
        RetrofitClient.getInstance().findNearDriver(findNearDriverEntity, new CallbackRequest<HttpResult<List<NearDriverEntity>>>(new ResultCallback<HttpResult<List<NearDriverEntity>>>() {
            @Override
            public void onResult(HttpResult<List<NearDriverEntity>> rt) {
                if (rt.getStatus().equals("false")) {
                    mView.onFailure(rt.getMessage());
                } else {
                    mView.onNearDriversLoaded(rt.getData());
                }
            }
        }, mContext));
    }

    /**
     * A failed upload goes to onWarning rather than a failure callback. A successful one passes
     * the server message, not data, to the listener.
     */
    public void uploadStoragePosition(StoragePositionEntity storagePositionEntity) {
        RetrofitClient.getInstance().uploadPosition(storagePositionEntity, new CallbackRequest<HttpResult>(new ResultCallback<HttpResult>() {
            @Override
            public void onResult(HttpResult rt) {
                if (rt.getStatus().equals("false")) {
                    mView.onWarning(rt.getMessage());
                } else {
                    mView.onPositionUploaded(rt.getMessage());
                }
            }
        }, mContext));
    }

    /**
     * On success the response's string data goes to onOrderReleased. On failure only the message
     * is passed on.
     */
    public void releasePassengerOrder(PassengerReleaseOrderRequestEntity releaseOrderEntity) {
        RetrofitClient.getInstance().savePassengerOrder(releaseOrderEntity, new CallbackRequest<HttpResult<String>>(new ResultCallback<HttpResult<String>>() {
            @Override
            public void onResult(HttpResult<String> rt) {
                if (rt.getStatus().equals("false")) {
                    mView.onOrderReleaseFailed(rt.getMessage());
                } else {
                    mView.onOrderReleased(rt.getData());
                }
            }
        }, mContext));
    }

    /**
     * Works only after createOrderTakingView, because both fields it uses are null until that view
     * is built.
     */
    public void showOrderInProgress() {
        mCancelButton.setVisibility(View.GONE);
        mStateText.setText("用车中，祝您旅途愉快！");
    }

    /**
     * Builds the card shown once a driver accepts: avatar, name, plate, vehicle, distance, and
     * buttons for chat, call and cancel. It saves the state label and cancel button in fields for
     * showOrderInProgress.
     */
    public View createOrderTakingView(final AdminMessageEntity adminMessageEntity) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent, so the caller must attach the returned view itself.
        View inflate = inflater.inflate(R.layout.car_order_taking, null);
        mStateText = (TextView) inflate.findViewById(R.id.state_txt);
        mStateText.setText("司机正在赶来，请耐心等待...");

        CircleImageView driverHeadImage = (CircleImageView) inflate.findViewById(R.id.car_order_taking_driver_headimg);
        ImageLoader.loadAvatar(mContext, adminMessageEntity.headImage, driverHeadImage);

        TextView driverName = (TextView) inflate.findViewById(R.id.car_order_taking_driver_name);
        driverName.setText(adminMessageEntity.userRealName);

        TextView driverDistance = (TextView) inflate.findViewById(R.id.car_order_taking_driver_distance);
        // Distance arrives as text. Float.parseFloat throws on null or non-numeric input, so the
        // message must carry a number here.
        float distance = Float.parseFloat(adminMessageEntity.distance);
        // The "##0.00" pattern keeps at least one whole digit and exactly two decimals. For
        // example "0.5" shows as 0.50 and "12.345" shows as 12.35.
        driverDistance.setText(" 距您" + new DecimalFormat("##0.00").format(distance) + "Km");

        TextView driverLicensePlate = (TextView) inflate.findViewById(R.id.car_order_taking_driver_license_plate);
        driverLicensePlate.setText(adminMessageEntity.vehicleNo);

        TextView driverModel = (TextView) inflate.findViewById(R.id.car_order_taking_driver_model);
        driverModel.setText(adminMessageEntity.vehicleBrand + " " + adminMessageEntity.vehicleColor);

        ImageView chatImage = (ImageView) inflate.findViewById(R.id.car_driver_order_taking);
        ImageView phone = (ImageView) inflate.findViewById(R.id.car_driver_order_phone);

        TextView driverNameText = (TextView) inflate.findViewById(R.id.car_order_taking_driver_name_ordering);
        driverNameText.setText(adminMessageEntity.userRealName + "已接单");

        TextView waitTime = (TextView) inflate.findViewById(R.id.car_order_taking_driver_waitTime);

        // Chat and phone both use the driver's userName as the contact key. Chat opens the
        // activity directly, while the call goes through the listener.
        chatImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity.startChat(mContext, adminMessageEntity.userName);
            }
        });
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.onCallClick(adminMessageEntity.userName);
            }
        });
        // Kept in a field so showOrderInProgress can hide it after the rider is picked up. Its
        // click only notifies the listener and sends no request here.
        mCancelButton = (Button) inflate.findViewById(R.id.cancel_order);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mView.onCancelOrderClick();
            }
        });
        return inflate;
    }

    /**
     * Builds the fare form. The spinner's position picks one of the four fares from carMoney and
     * writes both the shown price and the price and passengerCount fields.
     */
    public View createDemandView(String mileage, final CarMoneyEntity carMoney) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflate = inflater.inflate(R.layout.car_demandinfo_ll, null);
        TextView milageText = (TextView) inflate.findViewById(R.id.mileage_tv);
        milageText.setText(mileage);
        final TextView priceText = (TextView) inflate.findViewById(R.id.jine_tv);
        // The default fare is CAR_1, which matches the default passengerCount of "1" before any
        // selection.
        priceText.setText(carMoney.CAR_1);
        price = carMoney.CAR_1;
        AppCompatSpinner spinner = (AppCompatSpinner) inflate.findViewById(R.id.car_person);
        // Positions 0 to 3 map to counts "1" to "4" and to fares CAR_1 to CAR_4. Choosing "3" at
        // position 2 sets passengerCount to "3" and price to CAR_3. Adding an entry needs a
        // matching case below.
        final List<String> dataList = new ArrayList<>();
        dataList.add("1");
        dataList.add("2");
        dataList.add("3");
        dataList.add("4");
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(mContext, R.layout.spinner_item_white, dataList);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item_drop);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                passengerCount = dataList.get(position);
                switch (position) {
                    case 0:
                        priceText.setText(carMoney.CAR_1);
                        price = carMoney.CAR_1;
                        break;
                    case 1:
                        priceText.setText(carMoney.CAR_2);
                        price = carMoney.CAR_2;
                        break;
                    case 2:
                        priceText.setText(carMoney.CAR_3);
                        price = carMoney.CAR_3;
                        break;
                    case 3:
                        priceText.setText(carMoney.CAR_4);
                        price = carMoney.CAR_4;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The use-car button only notifies the listener. The caller then reads getPrice and
        // getPassengerCount to build the order.
        Button useCar = (Button) inflate.findViewById(R.id.sedan_use_car);
        useCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mView.onUseCarClick();
            }
        });
        return inflate;
    }

    /**
     * Builds the waiting view. It starts a countdown that shows the remaining whole seconds and
     * calls onWaitTimeout when time runs out. The cancel button only notifies the listener.
     */
    public View createCarWaitView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflate = inflater.inflate(R.layout.car_wait_ll, null);
        final TextView carWaitTime = (TextView) inflate.findViewById(R.id.car_wait_time);
        Button cancelCarButton = (Button) inflate.findViewById(R.id.sedan_cancel_car);
        cancelCarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mView.onCancel();
            }
        });

        // The timer is started as soon as it is built. It keeps running until stopCountDown
        // cancels it or it finishes.
        mCountDownTimer = new TickTimer(AppConstants.WAIT_COUNTDOWN_MS,
                AppConstants.WAIT_TICK_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59500 ms left shows as 59 s.
                carWaitTime.setText(millisUntilFinished / 1000 + "  s");
            }

            @Override
            public void onFinish() {
                mView.onWaitTimeout();
            }
        }.start();

        // An empty click listener makes the root view clickable. Taps on the waiting panel are
        // then consumed and do not reach views beneath it.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return inflate;
    }

    /**
     * Builds the driver-side card for one passenger and sets the state label's action from
     * orderState. It records the passenger, the driver order id and the label in fields so later
     * network callbacks can update the same card.
     */
    public View createOrderItemView(final PassengerEntity passenger, final String driverOrderId, final int orderState) {

        mPassenger = passenger;
        this.driverOrderId = driverOrderId;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflate = inflater.inflate(R.layout.car_order_item, null);
        CircleImageView headImage = (CircleImageView) inflate.findViewById(R.id.car_order_item_headimg);
        final TextView dateText = (TextView) inflate.findViewById(R.id.car_order_item_date);
        TextView matchDegree = (TextView) inflate.findViewById(R.id.car_order_item_matchDegree);

        ImageView passengerPhone = (ImageView) inflate.findViewById(R.id.car_order_phone);
        TextView distance = (TextView) inflate.findViewById(R.id.car_order_taking_driver_distance);
        TextView fromLocation = (TextView) inflate.findViewById(R.id.car_order_from_location_tv);
        TextView toLocation = (TextView) inflate.findViewById(R.id.car_order_to_location_tv);
        TextView carOrderMoney = (TextView) inflate.findViewById(R.id.car_order_item_money);
        mOrderStateText = (TextView) inflate.findViewById(R.id.car_order_item_orderState);

        // The date line is filled only when createTime is non-empty. It must then parse as a long,
        // or Long.parseLong throws.
        if (!TextUtils.isEmpty(passenger.createTime)) {
            long createTime = Long.parseLong(passenger.createTime);
            String right = DateUtils.formatMonthDayTime(createTime);
            String weekday = DateUtils.getWeekday(createTime);
            dateText.setText(right + " " + weekday);
        }
        ImageLoader.loadAvatar(mContext, passenger.headPic, headImage);
        matchDegree.setText("匹配度 ：" + AppUtils.emptyToDash(passenger.matchDegree));
        distance.setText("距您" + AppUtils.emptyToDash(passenger.orderDistance) + "Km");
        carOrderMoney.setText("共" + AppUtils.emptyToDash(passenger.orderMoney) + "元");

        fromLocation.setText(AppUtils.emptyToDash(passenger.originalPlaceName));
        toLocation.setText(AppUtils.emptyToDash(passenger.targetPlaceName));
        passengerPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mView.onCallClick(passenger.userName);
            }
        });

        // With state 1 the label offers the boarding action and tapping it sends receivePassenger
        // for this passenger. Any state other than 1 or 2 leaves the label and its click behaviour
        // as the layout defines them.
        if (orderState == 1) {
            mOrderStateText.setText("乘客上车");
            mOrderStateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReceivePassengerRequest receivePassengerEntity = new ReceivePassengerRequest();
                    receivePassengerEntity.passengerOrderId = passenger.passengerOrderId;
                    receivePassengerEntity.userName = passenger.userName;
                    receivePassenger(receivePassengerEntity);
                }
            });
        } else if (orderState == 2) {
            mOrderStateText.setOnClickListener(null);
            mOrderStateText.setText("行程结束");
            mView.onTripStarted();

            //更新乘客订单的状态
            updatePassengerOrderType("start");
            mOrderStateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UpdateOrderStatusRequest updateOrderStatusEntity = new UpdateOrderStatusRequest();
                    // This handler uses the captured driverOrderId parameter, while the callback
                    // versions read the field. The two match unless a later createOrderItemView
                    // call replaced the field.
                    updateOrderStatusEntity.driverOrderId = driverOrderId;
                    updateOrderStatusEntity.passengerOrderId = mPassenger.passengerOrderId;
                    updateOrderStatusEntity.type = "4";
                    updateOrderStatus(updateOrderStatusEntity);
                }
            });
        }
        return inflate;
    }

    /**
     * Sends the boarding request. On failure it puts back the boarding label with a retry handler
     * and shows the server message. On success it moves to the end-trip state. Keep this success
     * branch in step with the state 2 branch of createOrderItemView.
     */
    public void receivePassenger(ReceivePassengerRequest receivePassengerEntity) {
        RetrofitClient.getInstance().receivePassenger(receivePassengerEntity, new CallbackRequest<HttpResult>(new ResultCallback<HttpResult>() {
            @Override
            public void onResult(HttpResult rt) {
                if (rt.getStatus().equals("false")) {
                    mOrderStateText.setOnClickListener(null);
                    mOrderStateText.setText("乘客上车");
                    mOrderStateText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The retry handler reads mPassenger, not the original request, so it
                            // always targets the passenger of the most recent item view.
                            ReceivePassengerRequest receivePassengerEntity = new ReceivePassengerRequest();
                            receivePassengerEntity.passengerOrderId = mPassenger.passengerOrderId;
                            receivePassengerEntity.userName = mPassenger.userName;
                            receivePassenger(receivePassengerEntity);
                        }
                    });
                    Toast.makeText(mContext, rt.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    mOrderStateText.setOnClickListener(null);
                    mOrderStateText.setText("行程结束");
                    mView.onTripStarted();

                    //更新乘客订单的状态
                    updatePassengerOrderType("start");
                    mOrderStateText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UpdateOrderStatusRequest updateOrderStatusEntity = new UpdateOrderStatusRequest();
                            updateOrderStatusEntity.driverOrderId = driverOrderId;
                            updateOrderStatusEntity.passengerOrderId = mPassenger.passengerOrderId;
                            updateOrderStatusEntity.type = "4";
                            updateOrderStatus(updateOrderStatusEntity);
                        }
                    });
                }
            }
        }, mContext));
    }

    /**
     * Sends the end-trip update. On failure the end-trip label stays with a retry handler that
     * resends the same "4" type and the message is shown. Only on success does the listener's
     * onFinish run.
     */
    public void updateOrderStatus(UpdateOrderStatusRequest updateOrderStatusEntity) {
        RetrofitClient.getInstance().updateOrderStatus(updateOrderStatusEntity, new CallbackRequest<HttpResult>(new ResultCallback<HttpResult>() {
            @Override
            public void onResult(HttpResult rt) {
                if (rt.getStatus().equals("false")) {
                    mOrderStateText.setOnClickListener(null);
                    mOrderStateText.setText("行程结束");
                    mOrderStateText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UpdateOrderStatusRequest updateOrderStatusEntity = new UpdateOrderStatusRequest();
                            updateOrderStatusEntity.driverOrderId = driverOrderId;
                            updateOrderStatusEntity.passengerOrderId = mPassenger.passengerOrderId;
                            updateOrderStatusEntity.type = "4";
                            updateOrderStatus(updateOrderStatusEntity);
                        }
                    });
                    Toast.makeText(mContext, rt.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    mView.onFinish();
                }
            }
        }, mContext));
    }

    /**
     * On success the listener gets the CarMoneyEntity, whose CAR_1 to CAR_4 fares are what
     * createDemandView shows. On failure it gets only the message.
     */
    public void queryCarMoney(QueryMoneyRequest queryMoneyEntity) {
        RetrofitClient.getInstance().queryCarMoney(queryMoneyEntity, new CallbackRequest<HttpResult<CarMoneyEntity>>(new ResultCallback<HttpResult<CarMoneyEntity>>() {
            @Override
            public void onResult(HttpResult<CarMoneyEntity> rt) {
                if (rt.getStatus().equals("false")) {
                    mView.onCarMoneyFailed(rt.getMessage());
                } else {
                    mView.onCarMoneyLoaded(rt.getData());
                }
            }
        }, mContext));
    }

    /**
     * Both branches pass the server message, not data, to the listener.
     */
    public void cancelOrderBeforeMatch(CancelOrderBeforeMatch cancelOrderBeforeMatch) {
        RetrofitClient.getInstance().cancelOrderBeforeMatch(cancelOrderBeforeMatch, new CallbackRequest<HttpResult>(new ResultCallback<HttpResult>() {
            @Override
            public void onResult(HttpResult rt) {
                if (rt.getStatus().equals("false")) {
                    mView.onCancelBeforeMatchFailed(rt.getMessage());
                } else {
                    mView.onCancelledBeforeMatch(rt.getMessage());
                }
            }
        }, mContext));
    }

    /**
     * Same pattern as the pre-match cancel, reported through a separate pair of callbacks.
     */
    public void cancelOrder(CancelOrder cancelOrder) {
        RetrofitClient.getInstance().cancelOrder(cancelOrder, new CallbackRequest<HttpResult>(new ResultCallback<HttpResult>() {
            @Override
            public void onResult(HttpResult rt) {
                if (rt.getStatus().equals("false")) {
                    mView.onCancelOrderFailed(rt.getMessage());
                } else {
                    mView.onOrderCancelled(rt.getMessage());
                }
            }
        }, mContext));
    }

    /**
     * Returns the count last chosen in the fare form, or "1" if none was chosen.
     */
    public String getPassengerCount() {
        return passengerCount;
    }

    /**
     * Throws a NullPointerException if called before createCarWaitView, since the timer field is
     * still null.
     */
    public void stopCountDown() {
        mCountDownTimer.cancel();
    }

    /**
     * Returns null before createDemandView runs, and after that the fare for the chosen count.
     */
    public String getPrice() {
        return price;
    }

    /**
     * Copies the passenger's fields into a new LitePal row and tags it with the driver order id,
     * the order type and the current user id from preferences (null if none is stored). A failed
     * save is not thrown; save() only returns false, and that result goes to EventTracker.
     */
    public void savePassengerOrder(final PassengerEntity passenger, String driverOrderId, String orderType) {
        PassengerOrderEntity orderEntity = new PassengerOrderEntity();
        orderEntity.setCreateTime(passenger.createTime);
        orderEntity.setDistance(passenger.distance);
        orderEntity.setHeadPic(passenger.headPic);
        orderEntity.setMatchDegree(passenger.matchDegree);
        orderEntity.setOrderMoney(passenger.orderMoney);
        orderEntity.setOriginalPlaceName(passenger.originalPlaceName);
        orderEntity.setOriginalLatitude(passenger.originalLatitude);
        orderEntity.setOriginalLongtitude(passenger.originalLongtitude);
        orderEntity.setTargetPlaceName(passenger.targetPlaceName);
        orderEntity.setTargetLatitude(passenger.targetLatitude);
        orderEntity.setTargetLongtitude(passenger.targetLongtitude);
        orderEntity.setUserName(passenger.userName);
        orderEntity.setPassengerOrderId(passenger.passengerOrderId);
        orderEntity.setDriver_order_id(driverOrderId);
        orderEntity.setPassenger_order_type(orderType);
        orderEntity.setUserId(passenger.userId);
        String userId = PrefsHelper.getInstance().getPrefs().getString("userId", null);
        orderEntity.setCurrent_userId(userId);
        boolean save = orderEntity.save();
        EventTracker.track("SedanFragmentPresenter", save + "");
    }

    /**
     * Reverse of savePassengerOrder for the passenger fields only. The driver order id, order type
     * and current user id stay in the stored row and are not copied back.
     */
    public PassengerEntity convertPassengerOrder(PassengerOrderEntity passenger) {
        PassengerEntity passengerEntity = new PassengerEntity();
        passengerEntity.createTime = passenger.getCreateTime();
        passengerEntity.distance = passenger.getDistance();
        passengerEntity.headPic = passenger.getHeadPic();
        passengerEntity.matchDegree = passenger.getMatchDegree();
        passengerEntity.orderMoney = passenger.getOrderMoney();
        passengerEntity.originalPlaceName = passenger.getOriginalPlaceName();
        passengerEntity.originalLatitude = passenger.getOriginalLatitude();
        passengerEntity.originalLongtitude = passenger.getOriginalLongtitude();
        passengerEntity.targetPlaceName = passenger.getTargetPlaceName();
        passengerEntity.targetLatitude = passenger.getTargetLatitude();
        passengerEntity.targetLongtitude = passenger.getTargetLongtitude();
        passengerEntity.userName = passenger.getUserName();
        passengerEntity.passengerOrderId = passenger.getPassengerOrderId();
        passengerEntity.userId = passenger.getUserId();
        return passengerEntity;
    }

    /**
     * Sets the type on every passenger row whose current_userId matches the stored user id. With
     * several rows saved for one user, all of them change together.
     */
    public void updatePassengerOrderType(String orderType) {
        ContentValues values = new ContentValues();
        values.put("passenger_order_type", orderType);
        String userId = PrefsHelper.getInstance().getPrefs().getString("userId", null);
        DataSupport.updateAll(PassengerOrderEntity.class, values, "current_userId = ?", userId);
    }

    /**
     * Copies the driver message into a new LitePal row, adding the given status, the current time,
     * the current user id and the caller's order id. As with passenger rows, the save result is
     * only logged.
     */
    public void saveDriverOrder(AdminMessageEntity driverMessage, String orderStatus, String currentOrderId) {
        DriverOrderEntity driverOrderEntity = new DriverOrderEntity();
        driverOrderEntity.setUserId(driverMessage.userId);
        driverOrderEntity.setUserName(driverMessage.userName);
        driverOrderEntity.setHeadImage(driverMessage.headImage);
        driverOrderEntity.setVehicleNo(driverMessage.vehicleNo);
        driverOrderEntity.setVehicleBrand(driverMessage.vehicleBrand);
        driverOrderEntity.setVehicleColor(driverMessage.vehicleColor);
        driverOrderEntity.setLongitude(driverMessage.longitude);
        driverOrderEntity.setLatitude(driverMessage.latitude);
        driverOrderEntity.setDistance(driverMessage.distance);
        driverOrderEntity.setUserRealName(driverMessage.userRealName);
        driverOrderEntity.setPassengerOrderId(driverMessage.passengerOrderId);
        driverOrderEntity.setDriverOrderId(driverMessage.driverOrderId);
        driverOrderEntity.setOperation(driverMessage.operation);
        driverOrderEntity.setOrderStatus(orderStatus);
        // Stores the time as the decimal text of DateUtils.now().
        driverOrderEntity.setTime(DateUtils.now() + "");
        driverOrderEntity.setCurrent_userId(PrefsHelper.getInstance().getPrefs().getString("userId", null));
        driverOrderEntity.setCurrent_orderId(currentOrderId);
        boolean save = driverOrderEntity.save();
        EventTracker.track("SedanFragmentPresenter", save + "");
    }

    /**
     * Reverse of saveDriverOrder for the message fields. The status, time and current user and
     * order ids are not carried into the message.
     */
    public AdminMessageEntity convertDriverOrder(DriverOrderEntity driverOrderEntity) {
        AdminMessageEntity admin = new AdminMessageEntity();
        admin.userId = driverOrderEntity.getUserId();
        admin.userName = driverOrderEntity.getUserName();
        admin.headImage = driverOrderEntity.getHeadImage();
        admin.vehicleNo = driverOrderEntity.getVehicleNo();
        admin.vehicleBrand = driverOrderEntity.getVehicleBrand();
        admin.vehicleColor = driverOrderEntity.getVehicleColor();
        admin.longitude = driverOrderEntity.getLongitude();
        admin.latitude = driverOrderEntity.getLatitude();
        admin.distance = driverOrderEntity.getDistance();
        admin.userRealName = driverOrderEntity.getUserRealName();
        admin.passengerOrderId = driverOrderEntity.getPassengerOrderId();
        admin.driverOrderId = driverOrderEntity.getDriverOrderId();
        admin.operation = driverOrderEntity.getOperation();
        return admin;
    }

    /**
     * Updates orderStatus on every driver row for the current user, using the same user-id filter
     * as updatePassengerOrderType.
     */
    public void updateDriverOrderStatus(String orderStatus) {
        ContentValues values = new ContentValues();
        values.put("orderStatus", orderStatus);
        String userId = PrefsHelper.getInstance().getPrefs().getString("userId", null);
        DataSupport.updateAll(DriverOrderEntity.class, values, "current_userId = ?", userId);
    }

}
