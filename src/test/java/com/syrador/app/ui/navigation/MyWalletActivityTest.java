/*
 * Opens My Wallet from the main screen's drawer menu, then checks its title and that the back
 * button finishes the screen.
 */
package com.syrador.app.ui.navigation;

import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.ui.main.MainActivity_;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyWalletActivityTest extends AppTest {

    @Test
    public void theDrawerOpensMyWalletWithItsTitleAndBack() {
        loginAsNewUser();
        MainActivity_ main = launch(MainActivity_.class);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_wallet, 0);
        MyWalletActivity_ wallet = openNext(MyWalletActivity_.class);
        assertEquals("我的钱包", ((TextView) wallet.findViewById(R.id.fab)).getText().toString());
        wallet.findViewById(R.id.back_btn).performClick();
        assertTrue(wallet.isFinishing());
    }
}
