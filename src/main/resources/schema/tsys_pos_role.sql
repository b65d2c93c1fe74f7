CREATE TABLE IF NOT EXISTS tsys_pos_role (
    position_code varchar(255),
    role_code varchar(255),
    right_flag varchar(255)
) DEFAULT CHARSET=utf8mb4;
