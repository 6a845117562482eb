/*
 * Checks what application start-up leaves in place under Robolectric: the AppConfig flags, the SDK
 * login id, the WAApplication instance and the ThemeColors values read from resources. A second
 * test starts a CloudServer on the port taken from the account_host string resource, so the hosts
 * set at start-up reach it without being reset, and then registers a user and creates a family
 * through helpers from other test classes. A third test checks the TagRegistry list's length and
 * end entries, and checks that changing a returned list does not alter the registry.
 */
package com.galsaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.galsaza.SmartSonix.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.List;

import app.AppConfig;
import cn.com.broadlink.account.AccountRequestHandlerTest;
import cn.com.broadlink.account.FamilyRequestHandlerTest;
import cn.com.broadlink.cloud.CloudServer;
import cn.com.broadlink.sdk.SdkFacade;
import app.TagRegistry;
import app.ThemeColors;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void startupRunsSettingsAndTheme() throws Exception {
        // What start-up did, for the README's start command
        for (java.lang.reflect.Field flag : AppConfig.class.getFields()) {
            System.out.println("AppConfig." + flag.getName() + " = " + flag.get(null));
        }
        System.out.printf("ThemeColors.mainAccent = #%08X%n", ThemeColors.mainAccent);
        System.out.println("SDK login id = " + SdkFacade.getLoginId());
        // The login id set up at start-up is expected to be exactly 32 characters long.
        assertEquals(32, SdkFacade.getLoginId().length());
        assertSame(RuntimeEnvironment.getApplication(), WAApplication.instance);
        assertTrue(AppConfig.directLinkEnabled);
        assertTrue(AppConfig.directSetupMode2);
        assertTrue(AppConfig.remoteKeyEnabled);
        assertTrue(AppConfig.directEzEnabled);
        assertFalse(AppConfig.avsSuffixEnabled);
        assertFalse(AppConfig.spotifyGroupEnabled);
        // "TI,HR,XM,SP,QT,QQ,TD" names none of ALX, DU, TVS
        assertFalse(AppConfig.alexaSourceEnabled);
        assertFalse(AppConfig.duerosSourceEnabled);
        assertFalse(AppConfig.tvsSourceEnabled);
        // the Alexa and DuerOS modes are unconfigured: their flags stay as they were
        assertFalse(AppConfig.alexaNearField || AppConfig.alexaFarField || AppConfig.appInAlexa);
        assertFalse(AppConfig.duerosNearField || AppConfig.duerosFarField);
        // a phone-sized screen leaves tablet layout off
        assertFalse(AppConfig.tabletLayout);
        // Both theme colours must equal the resource colours they are loaded from, so a change to
        // either resource is seen here.
        int accent = WAApplication.instance.getResources().getColor(R.color.color_03b18c);
        assertEquals(accent, ThemeColors.mainAccent);
        assertEquals(WAApplication.instance.getResources().getColor(R.color.content_bg), ThemeColors.contentBg);
    }

    @Test
    public void startedAppReachesTheCloudAtItsHosts() throws Exception {
        // The port comes from the account_host string, so the server listens on the same port the
        // started app already points at.
        CloudServer server = CloudServer.start(URI.create(WAApplication.instance.getString(R.string.account_host)).getPort());
        try {
            assertEquals(0, AccountRequestHandlerTest.register(server, "900", "").getInt("status"));
            assertEquals(0, FamilyRequestHandlerTest.call("CreateFamily", new JSONObject().put("name", "Home"))
                    .getInt("status"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void tagListIsFreshAndOrdered() {
        List<String> tags = TagRegistry.getTagList();
        assertEquals(16, tags.size());
        assertEquals("MUZO-UI", tags.get(0));
        assertEquals("FEEDBACK", tags.get(15));
        // Clearing the returned list must not shrink the registry: the next call still returns 16
        // entries, so each call gives a separate list.
        tags.clear();
        assertEquals(16, TagRegistry.getTagList().size());
    }
}
