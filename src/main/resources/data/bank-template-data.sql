-- The bank organisation and role templates whose ids the code fixes (OrgTemplateEnum, RoleTemplateEnum): org_level/role_level is the
-- organisation level (0 head office, 1 branch, 2 sub-branch, 3 outlet), right_level 1 the initial and 2 the largest right set,
-- opt_type the role's operation type (0 administrator, 1 operator). Their rights are given with 150202/150502.
-- The tables have no key: a template is inserted only where its id is missing.
INSERT INTO tsys_org_template (org_template_id, org_level, right_level, template_name)
SELECT t.id, t.lvl, t.rl, t.name FROM (
  SELECT 'ORG_INIT_ZH' id, '0' lvl, '1' rl, '总行机构模板初始权限集' name UNION ALL
  SELECT 'ORG_INIT_FH', '1', '1', '分行机构模板初始权限集' UNION ALL
  SELECT 'ORG_INIT_BH', '2', '1', '支行机构模板初始权限集' UNION ALL
  SELECT 'ORG_INIT_WD', '3', '1', '网点机构模板初始权限集' UNION ALL
  SELECT 'ORG_MAX_ZH', '0', '2', '总行机构模板最大权限集' UNION ALL
  SELECT 'ORG_MAX_FH', '1', '2', '分行机构模板最大权限集' UNION ALL
  SELECT 'ORG_MAX_BH', '2', '2', '支行机构模板最大权限集' UNION ALL
  SELECT 'ORG_MAX_WD', '3', '2', '网点机构模板最大权限集') t
WHERE NOT EXISTS (SELECT 1 FROM tsys_org_template o WHERE o.org_template_id = t.id);
INSERT INTO tsys_role_template (role_template_id, role_level, right_level, opt_type, template_name)
SELECT t.id, t.lvl, t.rl, t.opt, t.name FROM (
  SELECT 'ROLE_ADMIN_MAX_ZH' id, '0' lvl, '2' rl, '0' opt, '总行管理员角色模板最大权限集' name UNION ALL
  SELECT 'ROLE_ADMIN_MAX_FH', '1', '2', '0', '分行管理员角色模板最大权限集' UNION ALL
  SELECT 'ROLE_ADMIN_MAX_BH', '2', '2', '0', '支行管理员角色模板最大权限集' UNION ALL
  SELECT 'ROLE_ADMIN_MAX_WD', '3', '2', '0', '网点管理员角色模板最大权限集' UNION ALL
  SELECT 'ROLE_OPT_INIT_ZH', '0', '1', '1', '总行操作员角色模板初始权限集' UNION ALL
  SELECT 'ROLE_OPT_INIT_FH', '1', '1', '1', '分行操作员角色模板初始权限集' UNION ALL
  SELECT 'ROLE_OPT_INIT_BH', '2', '1', '1', '支行操作员角色模板初始权限集' UNION ALL
  SELECT 'ROLE_OPT_INIT_WD', '3', '1', '1', '网点操作员角色模板初始权限集' UNION ALL
  SELECT 'ROLE_OPT_MAX_ZH', '0', '2', '1', '总行操作员角色模板最大权限集' UNION ALL
  SELECT 'ROLE_OPT_MAX_FH', '1', '2', '1', '分行操作员角色模板最大权限集' UNION ALL
  SELECT 'ROLE_OPT_MAX_BH', '2', '2', '1', '支行操作员角色模板最大权限集' UNION ALL
  SELECT 'ROLE_OPT_MAX_WD', '3', '2', '1', '网点操作员角色模板最大权限集') t
WHERE NOT EXISTS (SELECT 1 FROM tsys_role_template r WHERE r.role_template_id = t.id);
