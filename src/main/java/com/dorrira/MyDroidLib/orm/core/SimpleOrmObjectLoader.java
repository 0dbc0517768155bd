/*
 * Builds and runs a paged SELECT for an ORM entity class. The table name and ID column come from
 * the AnnotationStructureStrategy, the projection and ORDER BY from Utils, and the rows are read
 * through SqliteTemplate.query. Each row becomes a new clz instance, filled by InstanceBuilder
 * from the cursor and the class's declared fields, and the list is wrapped in a ResultHelp.
 */
package com.dorrira.MyDroidLib.orm.core;

import android.database.Cursor;

import com.dorrira.MyDroidLib.orm.dao.ResultHelp;
import com.mycomm.IProtocol.log.UniversalLogHolder;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class SimpleOrmObjectLoader implements SqliteOrmObjectLoader {
	
	@Override
	public ResultHelp<Object> getScrollData(final AnnotationStructureStrategy annotationStructureStrategy, SqliteTemplate sqliteTemplate, final Class clz, 
			long firstindex, int maxresult, String[] fields,String wherejpql, String[] queryParams, int[] queryParamsTypes, Map<String, String> orderby) {
		
		if(null == sqliteTemplate) {
			throw new RuntimeException("sqliteTemplate is null in SimpleOrmObjectLoader ,game over!");
		}
		
		StringBuffer sb = new StringBuffer("SELECT ");
		// A null or empty fields array selects all columns.
		sb.append(null == fields || fields.length <= 0 ? " * " : Utils.buildProjection(fields));
		sb.append(" FROM ");
		sb.append(annotationStructureStrategy.getTableName());
		sb.append(wherejpql == null || "".equals(wherejpql.trim()) ? " " : (" WHERE " + wherejpql));
		sb.append(Utils.buildOrderby(orderby));
		// LIMIT offset, count is added only when both values are non-negative; for example
		// firstindex 20 and maxresult 10 give " LIMIT 20, 10", which is rows 21 to 30, and -1 in
		// either turns paging off.
		sb.append( firstindex > -1 && maxresult > -1 ? " LIMIT " + firstindex + ", " + maxresult :"");
		
		String sqlQuery = sb.toString();
		UniversalLogHolder.d(getClass().getSimpleName(), sqlQuery);
		
		// 无查询参数但给了参数类型时不查询
		if(null != queryParams && queryParams.length > 0 ||  queryParamsTypes == null) {
			// Reached when queryParams is non-empty or queryParamsTypes is null, since && binds
			// tighter than ||; the declared fields are read once here and reused for every row.
			final Field[] fs = clz.getDeclaredFields();
			// 查询,并且与clz对应的Field匹配起来,填好对应Field,返回list集合
			List<Object> list = sqliteTemplate.query(sqlQuery, queryParams, queryParamsTypes, new RowMapper() {
				@Override
				public Object mapRow(Cursor cursor, int rowNum) {
					
					Object instance;
					try {
						// newInstance needs an accessible no-argument constructor; on failure the
						// error is logged and the row maps to null, so the list can contain nulls.
						instance = clz.newInstance();
						InstanceBuilder.buildInstance(cursor, instance, fs, annotationStructureStrategy.getIdColumName());
						return instance;
					} catch (InstantiationException ex) {
						UniversalLogHolder.e(getClass().getSimpleName(), ex.getMessage());
					} catch (IllegalAccessException ex) {
						UniversalLogHolder.e(getClass().getSimpleName(), ex.getMessage());
					}
					return null;
				}
			});
			
			ResultHelp<Object> qr = new ResultHelp<Object>();
			qr.setResultlist(list);
			return qr;
		}
		// Returned when types were given without parameters, so callers must handle a null result.
		return null;
	}
	

}
