/*
 * Saves a cloud archive after a guest login and reads it back. Then the user server is made to
 * fail each account request, and the test checks the error each callback carries. Finally the
 * server is stopped. TKGCalllback codes come in pairs: 100 and 101 for a save that succeeds or
 * fails, 102 and 103 for a detail read. The order matters because await drops every callback up to
 * the one it finds.
 */
package com.norvira.tkg.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvira.tkg.TKGProxyJava;
import com.norvira.tkg.idal.ITKGLoginCallback;
import com.norvira.tkg.idal.TKGCalllback;

import org.junit.Test;

import server.StubServer;

/** J25 on the root package, then each account call where the user server answers an error or is gone. */
public class CloudSaveTest extends AccountCalls {

    @Test
    public void cloudSaveRoundTripAndFailureCodes() {
        world("{}");
        TKGProxyJava proxy = start();
        proxy.setTkgCallback(recorder(TKGCalllback.class));
        ITKGLoginCallback cb = recorder(ITKGLoginCallback.class);
        proxy.login(0, cb);
        await("ITKGLoginCallback.onLoginResult[0");

        String save = "{\"level\":12,\"coins\":[3,4]}";
        proxy.saveCloudArchiving(save);
        // The save reports its JSON back under code 100, and the detail call returns it unchanged
        // under 102.
        assertEquals("TKGCalllback.onCall[100, " + save + "]", await("TKGCalllback.onCall[100"));
        proxy.detailCloudArchiving();
        assertEquals("TKGCalllback.onCall[102, " + save + "]", await("TKGCalllback.onCall[102"));

        // Naming these five requests under server.fail makes each of them fail.
        world("{\"server\": {\"fail\": [\"save\", \"detail\", \"bind\", \"delete\", \"login\"]}}");
        proxy.saveCloudArchiving(save);
        assertEquals("TKGCalllback.onCall[101, save failed]", await("TKGCalllback.onCall[101"));
        proxy.detailCloudArchiving();
        assertEquals("TKGCalllback.onCall[103, detail failed]", await("TKGCalllback.onCall[103"));
        proxy.bindAccount(2, 0, "", cb);
        // Argument 1 of a failed bind result is its message.
        assertEquals("bind failed", await("ITKGLoginCallback.onBindAccount[-1", 1));
        proxy.deleteAccount(cb);
        holdDelete(deleteDialog());
        assertEquals("ITKGLoginCallback.onDeleteAccount[-1, delete failed]", await("ITKGLoginCallback.onDeleteAccount"));
        proxy.login(0, cb);
        assertEquals("login failed", await("ITKGLoginCallback.onLoginResult[-1", 1));
        // A failed login leaves auto-login off.
        assertFalse(proxy.isCanAutoLogin());

        // the user server unreachable: the calls still report their failure
        StubServer.stop();
        // With the server stopped, only the failure codes are awaited, not their messages.
        proxy.login(0, cb);
        await("ITKGLoginCallback.onLoginResult[-1");
        proxy.detailCloudArchiving();
        await("TKGCalllback.onCall[103");
    }
}
