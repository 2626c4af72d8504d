/*
 * Follows one order's contract pictures from the order details screen to a single full image. The
 * test submits an order with two contract URLs through TestSupport.asUser, reads its id back from
 * the tenant's order list and opens Order_DetailsActivity with it. It then checks the contract
 * grid, the image viewer that one cell opens and the grid screen's back button.
 */
package com.example.dzh.smalltown.ui.activity.order;

import static com.example.dzh.smalltown.TestSupport.follow;
import static com.example.dzh.smalltown.TestSupport.login;
import static com.example.dzh.smalltown.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.TestServer;
import com.example.dzh.smalltown.TestSupport;
import com.example.dzh.smalltown.config.Urls;
import com.example.dzh.smalltown.ui.activity.sign.SeeImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class SeeContractActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.reset();
        login(TestSupport.TENANT);
    }

    @Test
    public void theContractPagesOfAnOrderOpenOneByOne() throws Exception {
        LocalDate today = LocalDate.now();
        // contractUrls is comma-separated, and its two entries become the grid's two cells in the
        // same order.
        TestSupport.asUser(Urls.SUBMIT_ORDER, "houseId", "1", "name", "李小明", "certId", "370102199001011234", "phoneNum", TestSupport.TENANT,
                "frontUrl", "", "backUrl", "", "paymentMethod", "1", "startTime", today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth(),
                "period", "12", "pledgeNum", "1", "payInterval", "1", "firstPayType", "0", "agreeFlag", "1",
                "contractUrls", "http://img.town.example/h1.png,http://img.town.example/h2.png");
        // With the server reset, the first in-progress order (orderStatus "1", userType "0") is
        // the one just submitted.
        String orderId = TestSupport.asUser(Urls.GETORDER_LIST, "orderStatus", "1", "userType", "0")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("orderId").getAsString();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Order_DetailsActivity.class).putExtra("orderid", orderId);
        Order_DetailsActivity order = Robolectric.buildActivity(Order_DetailsActivity.class, intent).setup().get();
        // The house address appears once the order details have arrived, and only then is the
        // contract link tapped.
        waitFor(() -> ((TextView) order.findViewById(R.id.order_details_houseaddress)).getText().length() > 0);
        order.findViewById(R.id.corderdetails_contract_preservation).performClick();
        SeeContractActivity contract = follow(order, SeeContractActivity.class);
        GridView grid = contract.findViewById(R.id.grid_seecontract);
        assertEquals(2, grid.getAdapter().getCount());

        // A null view still reaches the item click listener. Position 1 is the second URL.
        grid.performItemClick(null, 1, 1);
        SeeImageActivity image = follow(contract, SeeImageActivity.class);
        assertEquals("http://img.town.example/h2.png", image.getIntent().getStringExtra("url"));
        // The progress view is hidden when loading ends, and by then the image must have a
        // drawable.
        waitFor(() -> image.findViewById(R.id.seeimage_progress).getVisibility() == View.GONE);
        assertNotNull(((ImageView) image.findViewById(R.id.seeimage_image)).getDrawable());

        contract.findViewById(R.id.return_seecontract).performClick();
        assertTrue(contract.isFinishing());
    }
}
