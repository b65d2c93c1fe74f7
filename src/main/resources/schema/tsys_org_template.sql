CREATE TABLE IF NOT EXISTS tsys_org_template (
    org_template_id varchar(255),
    org_level varchar(255),
    right_level varchar(255),
    template_name varchar(255),
    remark text
) DEFAULT CHARSET=utf8mb4;
