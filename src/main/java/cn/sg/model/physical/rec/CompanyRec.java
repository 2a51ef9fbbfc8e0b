package cn.sg.model.physical.rec;

/**
 * 公司记录：表中各字段，名称与表字段相同。
 */
public class CompanyRec extends BaseRec {
}
