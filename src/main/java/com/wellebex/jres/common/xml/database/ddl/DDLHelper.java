/*
 * Builds database DDL and maps column types to Java class names using a bundled DDLHelper.xml,
 * which has a Common section of defaults per type and Database sections, picked by a type
 * attribute, that override them. getInstance caches one helper per database type, and each helper
 * parses the XML once in its constructor, keeping the Common tag and the matching Database tag.
 * Type lookups and create-table generation read the Common entry first and then let the database
 * entry replace any attribute it sets. When no class or type name is found they fall back to
 * java.lang.String or VARCHAR.
 */
package com.wellebex.jres.common.xml.database.ddl;

import com.wellebex.jres.common.xml.parser.xml.XmlComponentImpl;
import com.wellebex.jres.common.xml.parser.xml.XmlParser;
import com.wellebex.jres.common.xml.parser.xml.XmlTag;
import com.wellebex.jres.interfaces.exception.JRESBaseException;

import java.util.HashMap;

/**
 * 功能说明：生成数据库脚本的辅助工具类，辅助根据不同的数据库类型生成不同的ddl
 */
public class DDLHelper {

    /**
     * Root of the parsed DDLHelper.xml; the Common and Database tags below are looked up from it.
     */
    private XmlTag ddlTag = null;

    private XmlTag commonTag = null;

    /**
     * Database element whose type attribute equals the type given to the constructor; per-database
     * overrides are read from it.
     */
    private XmlTag dbTag = null;

    /**
     * Cache of helpers keyed by database type string, filled by getInstance and shared by all
     * callers.
     */
    private static HashMap ddlHelperMap = new HashMap();

    public XmlTag getCommonTag() {
        return commonTag;
    }

    /**
	 * 获取dbTag
	 * @return	dbTag
	 */
    public XmlTag getDbTag() {
        return dbTag;
    }

    private DDLHelper(String type) {
        XmlParser xp = new XmlParser();
        try {
            // The XML is loaded as a resource next to this class; a failure is logged with code
            // 515 rather than thrown, leaving the tags unset.
            this.ddlTag = xp.parseURL(this.getClass().getResource("DDLHelper.xml"));
            commonTag = (XmlTag) ddlTag.getTagByName("Common");
            dbTag = (XmlTag) ddlTag.getTagByTagNameAndProperty("Database", "type", type);
        } catch (Exception e) {
            XmlComponentImpl.getLog().error(new JRESBaseException("515", e, new Object[] {}).getMessage(), new JRESBaseException("515", e, new Object[] {}));
        }
    }

    public static DDLHelper getInstance(String type) {
        // A type string seen before returns the same helper, so the XML is parsed once per type.
        DDLHelper ddlHelper = (DDLHelper) ddlHelperMap.get(type);
        if (ddlHelper == null) {
            ddlHelper = new DDLHelper(type);
            ddlHelperMap.put(type, ddlHelper);
        }
        return ddlHelper;
    }

    public String getJavaTypeName(int type) {
        // The numeric type is matched, as text, against the type attribute of the Common TypeNames
        // entries; the database entry is then found through that entry's typename, and its class,
        // if set, takes precedence.
        XmlTag tag = (XmlTag) this.getCommonTag().getTagByTagNameAndProperty("TypeNames", "type", type + "");
        String clsName = tag.getProperty("class");
        XmlTag db = (XmlTag) dbTag.getTagByTagNameAndProperty("TypeNames", "typename", tag.getProperty("typename"));
        if (db != null && db.getProperty("class") != null) {
            clsName = db.getProperty("class");
        }
        if (clsName == null) {
            clsName = "java.lang.String";
        }
        return clsName;
    }

    /**
	 * 传进类型名字,返回相应的javaclass
	 * @param type
	 * @return
	 */
    public String getJavaTypeName(String type) {
        // A length suffix is cut off and the name upper-cased, so "varchar(20)" is looked up as
        // "VARCHAR"; a '(' at index 0 is not cut.
        int i = type.indexOf('(');
        if (i > 0) {
            type = type.substring(0, i);
        }
        type = type.toUpperCase();
        XmlTag tag = (XmlTag) this.getCommonTag().getTagByTagNameAndProperty("TypeNames", "typename", type);
        String clsName = null;
        if (tag != null) {
            clsName = tag.getProperty("class");
        }
        // The database entry is looked up even when Common has none, so a type name known only to
        // the database still resolves to its class.
        XmlTag db = (XmlTag) dbTag.getTagByTagNameAndProperty("TypeNames", "typename", type);
        if (db != null && db.getProperty("class") != null) {
            clsName = db.getProperty("class");
        }
        if (clsName == null) {
            clsName = "java.lang.String";
        }
        return clsName;
    }

    public String getTypeName(int type) {
        // Only the Common section is consulted here; database overrides of typename are not
        // applied.
        XmlTag tag = (XmlTag) this.getCommonTag().getTagByTagNameAndProperty("TypeNames", "type", type + "");
        String typeName = tag.getProperty("typename");
        if (typeName == null) typeName = "VARCHAR";
        return typeName;
    }

    public String getCreateTableClause(DDLTable ddlTable) {
        // For table T with columns A and B whose clauses are "A x" and "B y", the result is
        // "create table T(A x,B y)".
        StringBuffer sql = new StringBuffer("create table " + ddlTable.getName() + "(");
        // A column whose clause is null (unsupported type) is skipped together with its comma.
        boolean first = true;
        for (int i = 0; i < ddlTable.getColumnTypeList().size(); i++) {
            DDLColumn ddlColumn = ddlTable.getColumnTypeList().get(i);
            String ret = this.getFieldClause(ddlColumn);
            if (ret != null) {
                if (!first) sql.append(",");
                sql.append(ret);
                first = false;
            }
        }
        sql.append(")");
        return sql.toString();
    }

    private String getFieldClause(DDLColumn ddlColumn) {
        String ret = null;
        int type = ddlColumn.getType();
        // Both lookups match on an attribute value alone, without naming the tag, unlike the
        // TypeNames lookups above.
        XmlTag fieldTag = (XmlTag) this.commonTag.getTagByProperty("type", type + "");
        String typename = fieldTag.getProperty("typename");
        XmlTag dbinfo = (XmlTag) this.dbTag.getTagByProperty("typename", typename);
        String supported = fieldTag.getProperty("supported");
        // A Common entry marked supported="false" yields null, which getCreateTableClause drops
        // from the column list.
        if (supported != null && supported.trim().equalsIgnoreCase("false")) return ret;
        String allowLength = fieldTag.getProperty("length");
        String allowPrecision = fieldTag.getProperty("precision");
        String allowScale = fieldTag.getProperty("scale");
        // Each attribute the database entry sets replaces the Common one, including the type name
        // written into the SQL.
        if (dbinfo != null) {
            String dbAllowLength = dbinfo.getProperty("length");
            String dbAllowPrecision = dbinfo.getProperty("precision");
            String dbAllowScale = dbinfo.getProperty("scale");
            if (dbAllowLength != null) allowLength = dbAllowLength;
            if (dbAllowPrecision != null) allowPrecision = dbAllowPrecision;
            if (dbAllowScale != null) allowScale = dbAllowScale;
            String dbTypename = dbinfo.getProperty("typename");
            if (dbTypename != null) typename = dbTypename;
        }
        ret = ddlColumn.getName() + " " + typename;
        // A length or precision appears only when the type allows it and the column sets it; with
        // precision 12 and scale 2 both allowed and set, column AMT becomes "AMT
        // <typename>(12,2)".
        if (allowLength != null) {
            String len = ddlColumn.getProperty("length");
            if (len != null) ret += "(" + len + ")";
        }
        if (allowPrecision != null) {
            String pre = ddlColumn.getProperty("precision");
            if (pre != null) {
                ret += "(" + pre;
                if (allowScale != null) {
                    String scale = ddlColumn.getProperty("scale");
                    if (scale != null) ret += "," + scale;
                }
                ret += ")";
            }
        }
        if (ddlColumn.isPrimaryKey()) {
            ret += " primary key";
        }
        return ret;
    }

    public XmlTag getDdlTag() {
        return ddlTag;
    }
}
