/*
 * Persists annotated entity objects into a local SQLite database and reads them back. For each
 * class, AnnotationParser supplies the table name, id column and relation fields, and statements
 * are either assembled here as strings or produced by SqliteSqlBuilder. Batch inserts and updates
 * go through the inherited sqliteTemplate, using a CompiledStatementSetter that binds a prebuilt
 * field map for each entity by its position. Counts, deletes and table creation each open their
 * own TheDataBaseHelper database and close it before returning. save, delete, update and
 * halfUpdate wrap their single argument in a one-element array and delegate to the matching list
 * method.
 */
package com.dorrira.MyDroidLib.orm.core.session;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dorrira.MyDroidLib.orm.core.AnnotationParser;
import com.dorrira.MyDroidLib.orm.core.AnnotationStructureStrategy;
import com.dorrira.MyDroidLib.orm.core.ClassAnalysis;
import com.dorrira.MyDroidLib.orm.core.CompiledStatementBuilder;
import com.dorrira.MyDroidLib.orm.core.CompiledStatementSetter;
import com.dorrira.MyDroidLib.orm.core.FieldMetaData;
import com.dorrira.MyDroidLib.orm.core.RowMapper;
import com.dorrira.MyDroidLib.orm.core.SimpleOrmObjectLoader;
import com.dorrira.MyDroidLib.orm.core.SqliteOrmObjectLoader;
import com.dorrira.MyDroidLib.orm.core.TheDataBaseHelper;
import com.dorrira.MyDroidLib.orm.core.sql.SqlBuilder;
import com.dorrira.MyDroidLib.orm.core.sql.SqliteSqlBuilder;
import com.dorrira.MyDroidLib.orm.dao.MyQueryCondition;
import com.dorrira.MyDroidLib.orm.dao.ResultHelp;
import com.mycomm.IProtocol.log.UniversalLogHolder;
import com.mycomm.IProtocol.sql.annotation.MyTable;

import java.lang.reflect.Field;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DefaultSession extends SessionSupport implements SerenaSession {

    /**
     * Context handed to every new TheDataBaseHelper that this class opens; the same value is also
     * passed to the superclass.
     */
    private Context mContext = null;

    public DefaultSession(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public long getCount(Class clz) {
        if (clz == null) {
            UniversalLogHolder.d(getClass().getSimpleName(), "entityClass is null!");
            return 0;
        }
        // Runs the class's table-creation statement first, so the count query has a table to read.
        checkTableExist(clz);
        String tableName = AnnotationParser.LoadAnnotationStructureStrategy(clz).getTableName();
        String idColumName =  AnnotationParser.LoadAnnotationStructureStrategy(clz).getIdColumName();
        Field[] fields = clz.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            String getCountSql = "select count(" + idColumName + ") as totalsize from " + tableName;
            UniversalLogHolder.d(getClass().getSimpleName(), "in DefaultSession getCountSql:" + getCountSql);
            SQLiteDatabase db = new TheDataBaseHelper(mContext).getReadableDatabase();
            Cursor c = db.rawQuery(getCountSql, null);
            // An aggregate query with no GROUP BY yields exactly one row, so moveToNext always
            // lands on it; for an empty table the value read is 0.
            c.moveToNext();
            int count_ = c.getInt(0);

            c.close();
            db.close();
            db = null;
            c = null;

            return count_;
        } else {
            UniversalLogHolder.d(getClass().getSimpleName(), "myTable DeclaredFields Annotation is null!");
            return -1;
        }
    }

    @Override
    public long[] saveList(Object[] objects) {
        if (objects == null || objects.length <= 0) {
            return null;
        }
        List<Object> targets = new ArrayList<Object>();
        for (Object o : objects) {
            if (o == null) {
                continue;
            }
            targets.add(o);
        }
        objects = targets.toArray();
        if (objects.length <= 0) {
            return null;
        }
        // The table, the insert statement and the Field array all come from the first remaining
        // element's class, so every element is read with that class's fields.
        checkTableExist(objects[0].getClass());

        Field[] fields = objects[0].getClass().getDeclaredFields();

        SqlBuilder sqlBuilder = SqliteSqlBuilder.getSqlBuilderInstance();
        final String tableName = AnnotationParser.LoadAnnotationStructureStrategy(objects[0].getClass()).getTableName() ;
        String sqlInsert = sqlBuilder.doInsertInToTable(tableName, fields);
        // metas follows the order of the compacted objects array. In the {a, b} example, metas[0]
        // holds a's values and metas[1] holds b's. getBatchSize reports 2, so the template calls
        // setValue with positions 0 and 1.
        final Map<Integer,FieldMetaData>[] metas = new Map[objects.length];
        int entityIndex = 0;
        for (Object entity: objects) {
            metas[entityIndex++] = ClassAnalysis.buildFieldsMap(fields, entity);
        }

        return sqliteTemplate.batchInsert(sqlInsert, new CompiledStatementSetter() {
            @Override
            public void setValue(SQLiteStatement pstmt, int position) {
                CompiledStatementBuilder.initPreparedStatement(metas[position],pstmt);
            }
            @Override
            public int getBatchSize() {
                return metas.length;
            }
        });
    }

    @Override
    public long save(Object object) {
        if (object == null) {
            return -1;
        }
        saveList(new Object[]{object});
        return 0;
    }

    @Override
    public void delete(Class clz, long theId) {
        deleteList(clz, new long[]{theId});
    }

    @Override
    public void deleteList(Class clz, long[] theIds) {
        if (theIds == null || theIds.length <= 0 || clz == null) {
            return;
        }
        String idName = AnnotationParser.LoadAnnotationStructureStrategy(clz).getIdColumName();
        StringBuilder sql_delete = new StringBuilder();
        sql_delete.append("delete from ").append(AnnotationParser.LoadAnnotationStructureStrategy(clz).getTableName())
                .append(" where ").append(idName).append(" in(");
        for (long myid : theIds) {
            sql_delete.append(myid).append(" ,");
        }
        // Removes the trailing comma. For ids {1, 2}, the loop builds "in(1 ,2 ," and the result
        // is "in(1 ,2 )". The guard above ensures at least one id, so a comma is always there to
        // remove.
        sql_delete.deleteCharAt(sql_delete.length() - 1);
        sql_delete.append(")");
        UniversalLogHolder.d(getClass().getSimpleName(), "the sql is :" + sql_delete);
        SQLiteDatabase db = new TheDataBaseHelper(mContext).getReadableDatabase();
        db.execSQL(sql_delete.toString());
        db.close();
        db = null;
    }

    @Override
    public Object find(Class clz, long theid, boolean forceReload) {
        String idColumName =  AnnotationParser.LoadAnnotationStructureStrategy(clz).getIdColumName();
        ResultHelp<Object> ss = find(clz, new MyQueryCondition(0L, 1, null,
                idColumName +" = ? ", new String[]{theid+""}, new int[]{Types.BIGINT}, null));
        if (ss == null) {
            return null;
        }
        List list = ss.getResultlist();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    @Override
    public Object find(Class clz, long theid) {
        return find(clz, theid, false);
    }

    @Override
    public ResultHelp<Object> find(Class clz, MyQueryCondition condition) {
        if (clz == null) {
            return null;
        }
        if (condition == null) {
            return getScrollData(clz, -1L, -1, null, null, null, null, null);
        } else {
            return getScrollData(clz, condition.getFirstindex(), condition.getMaxresult(),
                    condition.getColums(), condition.getWheresql(), condition.getQueryParamsNames(), condition.getQueryParamsTypes(), condition.getOrderby());
        }
    }

    @Override
    public long update(Object obj) {
        if(obj == null)return -1;
        long[]rs = updates(new Object[]{obj});
        return rs == null ? -1 : rs[0];
    }

    @Override
    public long[] updates(Object[] entities) {
        if (entities == null || entities.length <= 0) {
            UniversalLogHolder.d(getClass().getSimpleName(), "the entityClass is null or entity is null in save!");
            return null;
        }
        List<Object> targets = new ArrayList<Object>();
        for (Object o : entities) {
            if (o == null) {
                continue;
            }
            targets.add(o);
        }
        entities = targets.toArray();
        if (entities.length <= 0) {
            return null;
        }

        final String tableName = AnnotationParser.LoadAnnotationStructureStrategy(entities[0].getClass()).getTableName();
        final String idColumName =  AnnotationParser.LoadAnnotationStructureStrategy(entities[0].getClass()).getIdColumName();
        Field[] fields = entities[0].getClass().getDeclaredFields();
        SqlBuilder sqlBuilder = SqliteSqlBuilder.getSqlBuilderInstance();
        String sql_update = sqlBuilder.doUpdateTable(tableName, fields, idColumName);
        final Map<Integer,FieldMetaData>[] metas = new Map[entities.length];
        int entityIndex = 0;
        for (Object entity: entities) {
            metas[entityIndex++] = ClassAnalysis.buildFieldsMap(fields, entity,true);
        }

        return sqliteTemplate.batchUpdate(sql_update, new CompiledStatementSetter() {
            @Override
            public void setValue(SQLiteStatement pstmt, int position) {
                CompiledStatementBuilder.initPreparedStatement(metas[position], pstmt );
            }
            @Override
            public int getBatchSize() {
                return metas.length;
            }
        });
    }

    @Override
    public long halfUpdate(final Object obj, final String[] colums) {
        long[] updates = halfUpdates(new Object[]{obj}, colums);
        return updates == null ? -1 : updates[0];
    }

    @Override
    public long[] halfUpdates(Object[] objs, final String[] colums) {
        if (objs == null || objs.length <= 0) {
            throw new RuntimeException("invalide update ,no data to apply!");
        }
        List<Object> targets = new ArrayList<Object>();
        for (Object o : objs) {
            if (o == null) {
                continue;
            }
            targets.add(o);
        }
        objs = targets.toArray();
        if (objs.length <= 0) {
            return null;
        }
        if (colums == null || colums.length <= 0) {
            return updates(objs);
        }
        final String tableName = AnnotationParser.LoadAnnotationStructureStrategy(objs[0].getClass()).getTableName() ;
        final String idColumName =  AnnotationParser.LoadAnnotationStructureStrategy(objs[0].getClass()).getIdColumName();
        // For columns {a, b}, the loop below builds "UPDATE T SET `a` = ? ,`b` = ? ," and after
        // the comma is removed and the WHERE clause is added, the statement reads "UPDATE T SET
        // `a` = ? ,`b` = ?  WHERE id=?". Column names are inserted as text inside backticks; only
        // the values are bound.
        StringBuilder sql_halfUpdate = new StringBuilder("UPDATE " + tableName + " SET ");
        for (String colum : colums) {
            sql_halfUpdate.append("`").append(colum).append("` = ? ,");
        }
        sql_halfUpdate.deleteCharAt(sql_halfUpdate.length() - 1);
        sql_halfUpdate.append(" WHERE ").append(idColumName).append("=?");
        UniversalLogHolder.d(getClass().getSimpleName(), "sqlHalfUpdate:" + sql_halfUpdate.toString());
        Field[] fields = objs[0].getClass().getDeclaredFields();
        final Map<Integer,FieldMetaData>[] metas = new Map[objs.length];
        int entityIndex = 0;
        for (Object entity: objs) {
            // Each map is built from the same column list, so its positions must match the
            // placeholders above: one per listed column, then the id.
            metas[entityIndex++] = ClassAnalysis.buildFieldsMap(fields, entity,true,colums);
        }
        UniversalLogHolder.d(getClass().getSimpleName(),"the FieldMetaData:"+metas[0]);
        return sqliteTemplate.batchUpdate(sql_halfUpdate.toString(), new CompiledStatementSetter() {
            @Override
            public void setValue(SQLiteStatement pstmt, int position) {
                CompiledStatementBuilder.initPreparedStatement(metas[position], pstmt );
            }
            @Override
            public int getBatchSize() {
                return metas.length;
            }
        });
    }

    @Override
    public void checkTableExist(Class clz) {
        if (clz == null) {
            return;
        }
        Field[] fields = clz.getDeclaredFields();
        MyTable myTable = (MyTable) clz.getAnnotation(MyTable.class);
        String tableName = AnnotationParser.LoadAnnotationStructureStrategy(clz).getTableName() ;
        String sqlCreateTable = SqliteSqlBuilder.getSqlBuilderInstance().doCreateTable(tableName, myTable, fields);
        UniversalLogHolder.d(getClass().getSimpleName(), "the sqlCreateTable is:" + sqlCreateTable);
        SQLiteDatabase db = new TheDataBaseHelper(mContext).getWritableDatabase();
        db.execSQL(sqlCreateTable);
        db.close();
        db = null;
    }


    /**
     * Uses SimpleOrmObjectLoader only when the class has neither a one-to-one nor a one-to-many
     * field. Any relation field leaves objectLoader null, which leads to an
     * UnsupportedOperationException. After loading, a separate COUNT fills in the total record
     * count.
     */
    private ResultHelp<Object> getScrollData(final Class clz, long firstindex, int maxresult, final String[] colums, String whereSql, String[] queryParams, int[] queryParamsTypes, Map<String, String> orderby) {
        final AnnotationStructureStrategy annotationStructureStrategy =  AnnotationParser.LoadAnnotationStructureStrategy(clz);
        UniversalLogHolder.d(getClass().getSimpleName(), "AnnotationStructureStrategy:" + annotationStructureStrategy);
        SqliteOrmObjectLoader objectLoader = null;
        if (annotationStructureStrategy.getFieldOneToOne() == null && annotationStructureStrategy.getFieldOneToMany() == null) {
            objectLoader = new SimpleOrmObjectLoader();
        }
        if (annotationStructureStrategy.getFieldOneToOne() != null && annotationStructureStrategy.getFieldOneToMany() == null) {
            objectLoader = null;
        }
        if (annotationStructureStrategy.getFieldOneToMany() != null && annotationStructureStrategy.getFieldOneToOne() == null) {
            objectLoader = null;
        }
        if (annotationStructureStrategy.getFieldOneToOne() != null && annotationStructureStrategy.getFieldOneToMany() != null) {
        }
        if (objectLoader == null) {
            throw new UnsupportedOperationException("Not supported yet. Because objectLoader is null");
        }
        ResultHelp<Object> rs = objectLoader.getScrollData(annotationStructureStrategy,
                sqliteTemplate, clz, firstindex, maxresult,
                colums, whereSql, queryParams, queryParamsTypes, orderby);


        if (rs == null) {
            return null;
        }
        SQLiteDatabase db_counter = new TheDataBaseHelper(mContext).getReadableDatabase();
        // The count reuses the same WHERE text but has no LIMIT, so the total covers every
        // matching row, not just the requested page. A WHERE string that is blank or only
        // whitespace adds no WHERE clause.
        String sqlCounter = "SELECT COUNT(" + annotationStructureStrategy.getIdColumName() + ") FROM " + annotationStructureStrategy.getTableName() + (whereSql != null && !"".equals(whereSql.trim()) ? " WHERE " + whereSql : " ");
        // queryParams are bound as selection arguments to the same "?" placeholders as the WHERE
        // text, so their order must match.
        Cursor c = db_counter.rawQuery(sqlCounter, queryParams);
        c.moveToNext();
        rs.setTotalrecord(c.getInt(0));
        c.close();
        c = null;
        db_counter.close();
        db_counter = null;
        return rs;
    }

    @Override
    public long halfUpdate(Object obj,String colums){
        if(obj == null || colums ==null || "".equals(colums))return -1;
        long []rs = halfUpdates(new Object[]{obj},colums);
        return rs == null ? -1: rs[0];
    }

    @Override
    public long[] halfUpdates(Object[] objs, String colums) {
        // Returns null for a null array or an empty string. A non-null but empty array still
        // reaches the array overload, which throws. The input is trimmed before splitting, so " a
        // , b " becomes {"a", "b"}.
        if(objs == null || colums ==null || "".equals(colums))return null;
        // Spaces around the commas are dropped, so "a, b" yields the columns "a" and "b".
        return halfUpdates(objs, colums.trim().split("\\s*,\\s*"));
    }


    @Override
    public long[] findIDs(Class clz, MyQueryCondition condition) {
        if (clz == null || condition == null) {
            return null;
        }
        final AnnotationStructureStrategy annotationStructureStrategy =  AnnotationParser.LoadAnnotationStructureStrategy(clz);
        String sqlQueryIDs = "SELECT " + annotationStructureStrategy.getIdColumName() + " FROM " + annotationStructureStrategy.getTableName() + (condition.getWheresql() != null && !"".equals(condition.getWheresql().trim()) ? " WHERE " + condition.getWheresql().trim() : " ") + (condition.getFirstindex() > -1 && condition.getMaxresult() > -1 ? " LIMIT " + condition.getFirstindex() + ", " + condition.getMaxresult() : "");
        UniversalLogHolder.d(getClass().getSimpleName(), sqlQueryIDs);
        // query params and their types must be given together (or both left out)
        if ((condition.getQueryParamsNames() == null || condition.getQueryParamsNames().length <= 0) && condition.getQueryParamsTypes() != null) {
            return null;
        }
        if ((condition.getQueryParamsTypes() == null || condition.getQueryParamsTypes().length <= 0) && condition.getQueryParamsNames() != null) {
            return null;
        }
        List<Long> ids = sqliteTemplate.query(sqlQueryIDs, condition.getQueryParamsNames(), condition.getQueryParamsTypes(), new RowMapper<Long>() {
            @Override
            public Long mapRow(Cursor cursor, int rowNum) {
                // The id column is looked up by name in the cursor, so the configured id column
                // name must match the selected column name.
                return cursor.getLong(cursor.getColumnIndex(annotationStructureStrategy.getIdColumName()));
            }
        });
        // When no ids match, the result is null rather than an empty array.
        if (ids == null || ids.isEmpty()) {
            return null;
        }
        long[] myids = new long[ids.size()];
        int counter = 0;
        for (Long thid : ids) {
            if (thid == null) {
                continue;
            }
            myids[counter++] = thid;
        }
        return myids;
    }

    @Override
    public Object[] findByIds(Class clz, long[] theId) {

        AnnotationStructureStrategy annotationStructureStrategy =AnnotationParser.LoadAnnotationStructureStrategy(clz);

        StringBuilder where = new StringBuilder();
        where.append(" ").append(annotationStructureStrategy.getTableName()).append(".").append(annotationStructureStrategy.getIdColumName()).append(" IN(");
        for(long Id :theId){
            where.append(Id).append(",");
        }
        // The trailing comma is removed only when at least one id was appended.
        if (theId.length > 0) {
            where.deleteCharAt(where.length() - 1);
        }
        where.append(")");

        // A LinkedHashMap keeps order-by entries in the order they were inserted.
        Map<String, String> orderby = new LinkedHashMap<String, String>();
        orderby.put(annotationStructureStrategy.getTableName()+"."+annotationStructureStrategy.getIdColumName(), "asc");
        MyQueryCondition condition = new MyQueryCondition(-1, -1, null,where.toString(),
                null, null, orderby);
        ResultHelp rs = getScrollData(clz, condition.getFirstindex(), condition.getMaxresult(),
                condition.getColums(), condition.getWheresql(), condition.getQueryParamsNames(), condition.getQueryParamsTypes(), condition.getOrderby());
        if (rs == null) {return null;}
        return rs.getResultlist().toArray();
    }
}
