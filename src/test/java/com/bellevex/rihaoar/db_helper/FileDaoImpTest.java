/*
 * Checks that FileDaoImp keys rows by file id: a second save with the same id is refused and
 * leaves the first row as it was.
 */
package com.bellevex.rihaoar.db_helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bellevex.rihaoar.AppTest;
import com.bellevex.rihaoar.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FileDaoImpTest extends AppTest {

    @Test
    public void savesOneRowPerFileIdAndDeletesIt() {
        FileDao dao = new FileDaoImp(RuntimeEnvironment.getApplication());
        assertTrue(dao.save(new Files(5, "Moon", "/d/a.mp4", 1, 0)));
        assertFalse(dao.save(new Files(5, "Other", "/d/b.mp4", 2, 1)));
        assertEquals(1, dao.findAll().size());
        // A new FileDaoImp instance sees the row, so rows live in the shared store rather than in
        // one DAO object.
        Files row = new FileDaoImp(RuntimeEnvironment.getApplication()).findById(5);
        assertEquals("Moon", row.getName());
        assertEquals("/d/a.mp4", row.getPath());
        assertEquals(1, row.getState());
        assertNull(dao.findById(6));
        assertTrue(dao.delete(5));
        assertNull(dao.findById(5));
        // Deleting an id that is no longer present returns false.
        assertFalse(dao.delete(5));
    }
}
