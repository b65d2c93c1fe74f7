CREATE TABLE IF NOT EXISTS tsys_pos_org_role (
    position_code varchar(255),
    org_id varchar(255),
    role_code varchar(255),
    right_flag varchar(255),
    creator varchar(255),
    create_date int,
    approval_status varchar(255)
) DEFAULT CHARSET=utf8mb4;
