/*
 * Robolectric tests of DefaultSession over a real SQLite database: table creation, saving,
 * counting, finding by id or condition, full and partial updates, deletes and failure handling.
 * Person maps to the person table with a NOT NULL name, an int age and a note defaulting to
 * "none"; its id field has no MyColumn yet is filled from the id column. saveFive stores five rows
 * with ids 1 to 5 that most tests build on, and Owner exists only to show that relation fields are
 * refused.
 */
package com.dorrira.MyDroidLib.orm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.database.sqlite.SQLiteConstraintException;

import com.dorrira.MyDroidLib.orm.core.annotation.MyColumn;
import com.dorrira.MyDroidLib.orm.core.annotation.MyOneToOne;
import com.dorrira.MyDroidLib.orm.core.session.DefaultSession;
import com.dorrira.MyDroidLib.orm.core.session.SerenaSession;
import com.dorrira.MyDroidLib.orm.dao.MyQueryCondition;
import com.dorrira.MyDroidLib.orm.dao.ResultHelp;
import com.mycomm.IProtocol.sql.annotation.MyTable;

import java.sql.Types;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultSessionTest {

    @MyTable(TableName = "person")
    public static class Person {
        /**
         * No MyColumn: it is filled because its name is the table's id column, as bob.id of 2
         * shows.
         */
        public long id;
        /**
         * NOT NULL in the table, which the failure test relies on.
         */
        @MyColumn(isColumnNullable = false)
        public String name;
        @MyColumn
        public int age;
        /**
         * A null note at insert is stored as "none".
         */
        @MyColumn(ColumnDefaultValue = "none")
        public String note;

        public Person() {
        }

        Person(String name, int age) {
            this.name = name;
            this.age = age;
        }
    }

    @MyTable(TableName = "owner")
    public static class Owner {
        public long id;
        /**
         * A MyOneToOne field, which the session refuses.
         */
        @MyOneToOne
        public Person person;
    }

    /**
     * A new session for each test; the ids starting at 1 show each test begins with an empty
     * person table.
     */
    private final SerenaSession session = new DefaultSession(RuntimeEnvironment.getApplication());

    private long[] saveFive() {
        // The null entry is skipped: six entries give five ids, 1 to 5, for Ann, Bob, Cid, Dan and
        // Eve; the tests that call this make no checkTableExist call first.
        return session.saveList(new Object[]{new Person("Ann", 20), null, new Person("Bob", 30),
                new Person("Cid", 40), new Person("Dan", 50), new Person("Eve", 60)});
    }

    private Person find(long id) {
        return (Person) session.find(Person.class, id);
    }

    @Test
    public void createsSavesAndCounts() {
        session.checkTableExist(Person.class);
        // The second call must be harmless, as the table already exists.
        session.checkTableExist(Person.class);
        assertEquals(0, session.getCount(Person.class));

        // saveList gives the new ids in order, with no entry for the null.
        assertArrayEquals(new long[]{1, 2, 3, 4, 5}, saveFive());
        assertEquals(0, session.save(new Person("Fay", 70)));
        // Five rows from the list plus one from the single save.
        assertEquals(6, session.getCount(Person.class));
    }

    @Test
    public void findsById() {
        saveFive();

        Person bob = (Person) session.find(Person.class, 2, true);
        assertEquals(2, bob.id);
        assertEquals("Bob", bob.name);
        assertEquals(30, bob.age);
        // note was null at save, so the stored default "none" comes back.
        assertEquals("none", bob.note);
        // An id with no row gives null rather than an exception.
        assertNull(find(99));
    }

    @Test
    public void findsAPageOfChosenColumnsWithTheTotalOfAllMatches() {
        saveFive();
        Map<String, String> orderby = new LinkedHashMap<>();
        orderby.put("age", "desc");

        // age > 25 matches Bob, Cid, Dan and Eve; ordered by age desc that is Eve, Dan, Cid, Bob;
        // firstindex 1 skips Eve and maxresult 2 keeps Dan and Cid.
        ResultHelp<Object> page = session.find(Person.class, new MyQueryCondition(1, 2, new String[]{"id", "name"},
                "age > ?", new String[]{"25"}, new int[]{Types.INTEGER}, orderby));
        List<Object> people = page.getResultlist();
        assertEquals(2, people.size());
        assertEquals("Dan", ((Person) people.get(0)).name);
        // age was not selected, so it stays at int's default of 0.
        assertEquals(0, ((Person) people.get(0)).age);
        assertEquals("Cid", ((Person) people.get(1)).name);
        // The total counts all four matches, not just the page of two.
        assertEquals(4, page.getTotalrecord());

        // A null condition means no filter and no paging.
        ResultHelp<Object> all = session.find(Person.class, null);
        assertEquals(5, all.getResultlist().size());
        assertEquals(5, all.getTotalrecord());
    }

    @Test
    public void findsIdsAndEntitiesByIds() {
        saveFive();

        // age > 35 matches Cid, Dan and Eve, ids 3 to 5; -1 for both page values means no paging.
        assertArrayEquals(new long[]{3, 4, 5}, session.findIDs(Person.class,
                new MyQueryCondition(-1, -1, null, "age > ?", new String[]{"35"}, new int[]{Types.INTEGER}, null)));
        Object[] found = session.findByIds(Person.class, new long[]{4, 1});
        // Results come back Ann then Dan, in id order, though the ids were asked as 4 then 1.
        assertEquals("Ann", ((Person) found[0]).name);
        assertEquals("Dan", ((Person) found[1]).name);

        // parameters and their types go together
        assertNull(session.findIDs(Person.class, new MyQueryCondition(-1, -1, null, "age > ?", new String[]{"35"}, null, null)));
        // Types without parameters also give null.
        assertNull(session.findIDs(Person.class, new MyQueryCondition(-1, -1, null, "age > 35", null, new int[]{Types.INTEGER}, null)));
    }

    @Test
    public void updatesEveryColumnOrOnlyTheNamedOnes() {
        saveFive();
        Person ann = find(1);
        ann.name = "Ana";
        ann.note = "moved";
        // update gives the count of rows changed: one.
        assertEquals(1, session.update(ann));
        assertEquals("Ana", find(1).name);
        assertEquals("moved", find(1).note);

        Person bob = find(2);
        bob.name = "Bobby";
        bob.age = 31;
        bob.note = "left alone";
        // Only name and age are written; the change to note stays in memory.
        assertEquals(1, session.halfUpdate(bob, "name,age"));
        Person stored = find(2);
        assertEquals("Bobby", stored.name);
        assertEquals(31, stored.age);
        // note still holds the default stored at insert.
        assertEquals("none", stored.note);

        // The array form names the columns directly; this time note is written.
        assertEquals(1, session.halfUpdate(bob, new String[]{"note"}));
        assertEquals("left alone", find(2).note);
    }

    @Test
    public void aFailedSaveOrUpdateLeavesNoTransactionOpen() {
        // A null name breaks NOT NULL; the save that follows still works, so the failed save left
        // no transaction open.
        assertThrows(SQLiteConstraintException.class, () -> session.save(new Person(null, 1)));
        session.save(new Person("Ann", 20));
        assertEquals(1, session.getCount(Person.class));

        // Ann is id 1 even after the failed insert before her.
        Person ann = find(1);
        ann.name = null;
        // Updating to a null name breaks NOT NULL in the same way.
        assertThrows(SQLiteConstraintException.class, () -> session.update(ann));
        ann.name = "Ana";
        // Works after the failure, so the session is still usable.
        session.update(ann);
        assertEquals("Ana", find(1).name);
    }

    @Test
    public void deletesByIds() {
        saveFive();

        // One single delete and one batch delete, leaving Dan and Eve.
        session.delete(Person.class, 1);
        session.deleteList(Person.class, new long[]{2, 3});

        assertEquals(2, session.getCount(Person.class));
        assertNull(find(1));
        assertEquals("Dan", find(4).name);
    }

    @Test
    public void relationFieldsAreNotSupported() {
        // Owner's MyOneToOne field makes find with a condition throw rather than return rows.
        assertThrows(UnsupportedOperationException.class, () -> session.find(Owner.class, null));
    }
}
