# The test's segmentation model: the mask is the mean of the three colour channels.
import onnx
from onnx import helper, TensorProto
image = helper.make_tensor_value_info("image", TensorProto.FLOAT, [1, 3, "h", "w"])
mask = helper.make_tensor_value_info("mask", TensorProto.FLOAT, [1, 1, "h", "w"])
node = helper.make_node("ReduceMean", ["image"], ["mask"], axes=[1], keepdims=1)
model = helper.make_model(helper.make_graph([node], "mean", [image], [mask]), opset_imports=[helper.make_opsetid("", 13)])
model.ir_version = 8
onnx.save(model, "mean.onnx")
