CREATE TABLE IF NOT EXISTS tsys_role_template (
    role_template_id varchar(255),
    role_level varchar(255),
    right_level varchar(255),
    opt_type varchar(255),
    template_name varchar(255),
    remark text
) DEFAULT CHARSET=utf8mb4;
