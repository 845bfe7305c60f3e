/*
 * Runs PendingTransactionDao's insert, status lookup, update and delete against the app's Room
 * database. One pending purchase is followed from status 0 to status 1 and then to removal.
 */
package com.ralritix.quizcash.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PendingTransactionDaoTest {

    @Test
    public void insertsUpdatesAndDeletesPendingPurchases() {
        PendingTransactionDao dao = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
                .getPendingTransactionDao();
        PendingTransactionModel purchase = new PendingTransactionModel();
        purchase.setPrizeId(3);
        purchase.setPackageId("lives_5");
        purchase.setPurchaseToken("token-1");
        purchase.setStatus(0);

        // insert returns the new row id, nonzero here, and the stored row carries it as its id.
        long id = dao.insert(purchase);
        assertNotEquals(0, id);
        PendingTransactionModel stored = dao.getFirstByStatus(0);
        assertEquals((int) id, stored.getId());
        assertEquals("token-1", stored.getPurchaseToken());

        // After the update the row no longer matches status 0, and it is found under status 1 with
        // its other fields kept.
        stored.setStatus(1);
        dao.update(stored);
        assertNull(dao.getFirstByStatus(0));
        assertEquals("lives_5", dao.getFirstByStatus(1).getPackageId());

        // Once deleted by id, the row is not found under status 1 either.
        dao.deleteById(stored.getId());
        assertNull(dao.getFirstByStatus(1));
    }
}
